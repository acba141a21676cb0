/*
 * Binds MyFavRecordsActivity's header, tab strip and pager by id, and unbind sets them back to
 * null. Each lookup throws if the view is missing or has the wrong type, and a second unbind
 * throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.study;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class MyFavRecordsActivity_ViewBinding implements Unbinder {
  private MyFavRecordsActivity target;

  @UiThread
  public MyFavRecordsActivity_ViewBinding(MyFavRecordsActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerLayout'", HeaderLayout.class);
    target.toolbarTlTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tl_tab, "field 'toolbarTlTab'", SlidingTabLayout.class);
    target.contentViewPager = Utils.findRequiredViewAsType(source, R.id.content_view_pager, "field 'contentViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFavRecordsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.toolbarTlTab = null;
    target.contentViewPager = null;
  }
}

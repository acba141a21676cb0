/*
 * Looks up the header, tab strip and pager of MySubActitivity by id in a source view and assigns
 * them to its fields, throwing at once if any is missing or of the wrong type. unbind() nulls
 * those three fields and the activity reference, and a second call throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.subscription;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class MySubActitivity_ViewBinding implements Unbinder {
  private MySubActitivity target;

  public MySubActitivity_ViewBinding(MySubActitivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.toolbarTlTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tl_tab, "field 'toolbarTlTab'", SlidingTabLayout.class);
    target.mySubViewPager = Utils.findRequiredViewAsType(source, R.id.my_sub_view_pager, "field 'mySubViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MySubActitivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.toolbarTlTab = null;
    target.mySubViewPager = null;
  }
}

/*
 * ButterKnife binding for AllLecturesFragment. The constructor finds each view by id in source and
 * assigns it to the matching fragment field; findRequiredViewAsType fails if a view is missing or
 * of another type. unbind clears the same six fields.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.flyco.tablayout.SlidingTabLayout;

public class AllLecturesFragment_ViewBinding implements Unbinder {
  private AllLecturesFragment target;

  @UiThread
  public AllLecturesFragment_ViewBinding(AllLecturesFragment target, View source) {
    this.target = target;

    target.toolbarTlTab = Utils.findRequiredViewAsType(source, 2131364923, "field 'toolbarTlTab'", SlidingTabLayout.class);
    target.allLectureVp = Utils.findRequiredViewAsType(source, 2131361978, "field 'allLectureVp'", ViewPager.class);
    target.searchPanelIcon = Utils.findRequiredViewAsType(source, 2131364597, "field 'searchPanelIcon'", ImageView.class);
    target.flSearch = Utils.findRequiredViewAsType(source, 2131362750, "field 'flSearch'", RelativeLayout.class);
    target.flSearchPanel = Utils.findRequiredViewAsType(source, 2131362751, "field 'flSearchPanel'", FrameLayout.class);
    target.allLoadingView = Utils.findRequiredViewAsType(source, 2131361980, "field 'allLoadingView'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllLecturesFragment target = this.target;
    // target doubles as the bound flag: it is non-null until the first unbind, so a second unbind
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTlTab = null;
    target.allLectureVp = null;
    target.searchPanelIcon = null;
    target.flSearch = null;
    target.flSearchPanel = null;
    target.allLoadingView = null;
  }
}

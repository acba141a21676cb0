/*
 * ButterKnife binding for AllLecturesListActivity. The constructor looks up the ten views by R.id
 * in source and stores them in the activity's fields; findRequiredViewAsType fails when one is
 * missing or is not of the expected type. The ids and types here must stay in step with the
 * @BindView declarations in the activity.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.flyco.tablayout.SlidingTabLayout;

public class AllLecturesListActivity_ViewBinding implements Unbinder {
  private AllLecturesListActivity target;

  /**
   * Runs on the UI thread, since it reads views from the inflated source.
   */
  @UiThread
  public AllLecturesListActivity_ViewBinding(AllLecturesListActivity target, View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", TextView.class);
    target.searchTxt = Utils.findRequiredViewAsType(source, R.id.searchTxt, "field 'searchTxt'", TextView.class);
    target.reSearchHeader = Utils.findRequiredViewAsType(source, R.id.reSearchHeader, "field 'reSearchHeader'", RelativeLayout.class);
    target.toolbarTlTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tl_tab, "field 'toolbarTlTab'", SlidingTabLayout.class);
    target.searchPanelIcon = Utils.findRequiredViewAsType(source, R.id.search_panel_icon, "field 'searchPanelIcon'", ImageView.class);
    target.flSearchPanel = Utils.findRequiredViewAsType(source, R.id.fl_search_panel, "field 'flSearchPanel'", FrameLayout.class);
    target.flSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'flSearch'", RelativeLayout.class);
    target.allLectureVp = Utils.findRequiredViewAsType(source, R.id.all_lecture_vp, "field 'allLectureVp'", ViewPager.class);
    target.allLoadingView = Utils.findRequiredViewAsType(source, R.id.all_loading_view, "field 'allLoadingView'", LoadingLayout.class);
    target.searchAreaView = Utils.findRequiredViewAsType(source, R.id.search_area_View, "field 'searchAreaView'", RoundFrameLayout.class);
  }

  /**
   * Nulls the same ten fields that the constructor set, then leaves target null.
   */
  @Override
  @CallSuper
  public void unbind() {
    AllLecturesListActivity target = this.target;
    // A null target means unbind already ran; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.searchTxt = null;
    target.reSearchHeader = null;
    target.toolbarTlTab = null;
    target.searchPanelIcon = null;
    target.flSearchPanel = null;
    target.flSearch = null;
    target.allLectureVp = null;
    target.allLoadingView = null;
    target.searchAreaView = null;
  }
}

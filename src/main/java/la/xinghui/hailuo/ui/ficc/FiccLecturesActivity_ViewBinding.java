/*
 * Fills the ten view fields of FiccLecturesActivity from the content view by id, then clears them
 * on unbind. ficcRootView is looked up under the id fficc_root_view, and categoryDividerVIew does
 * not appear here. The activity reads these fields right after ButterKnife.bind in onCreate, so
 * every id must exist in activity_fficc_root_view.
 */
package la.xinghui.hailuo.ui.ficc;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.flyco.tablayout.SlidingTabLayout;

import la.xinghui.hailuo.R;

public class FiccLecturesActivity_ViewBinding implements Unbinder {
  private FiccLecturesActivity target;

  @UiThread
  public FiccLecturesActivity_ViewBinding(FiccLecturesActivity target, View source) {
    this.target = target;

    target.searchTxt = Utils.findRequiredViewAsType(source, R.id.search_txt, "field 'searchTxt'", TextView.class);
    target.reSearchHeader = Utils.findRequiredViewAsType(source, R.id.re_search_header, "field 'reSearchHeader'", RelativeLayout.class);
    target.toolbarTlTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tl_tab, "field 'toolbarTlTab'", SlidingTabLayout.class);
    target.searchPanelIcon = Utils.findRequiredViewAsType(source, R.id.search_panel_icon, "field 'searchPanelIcon'", ImageView.class);
    target.flSearchPanel = Utils.findRequiredViewAsType(source, R.id.fl_search_panel, "field 'flSearchPanel'", FrameLayout.class);
    target.flSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'flSearch'", RelativeLayout.class);
    target.allLectureVp = Utils.findRequiredViewAsType(source, R.id.all_lecture_vp, "field 'allLectureVp'", ViewPager.class);
    target.allLoadingView = Utils.findRequiredViewAsType(source, R.id.all_loading_view, "field 'allLoadingView'", LoadingLayout.class);
    target.searchAreaView = Utils.findRequiredViewAsType(source, R.id.searchAreaView, "field 'searchAreaView'", RoundFrameLayout.class);
    target.ficcRootView = Utils.findRequiredViewAsType(source, R.id.fficc_root_view, "field 'ficcRootView'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FiccLecturesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTxt = null;
    target.reSearchHeader = null;
    target.toolbarTlTab = null;
    target.searchPanelIcon = null;
    target.flSearchPanel = null;
    target.flSearch = null;
    target.allLectureVp = null;
    target.allLoadingView = null;
    target.searchAreaView = null;
    target.ficcRootView = null;
  }
}

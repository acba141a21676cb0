/*
 * Connects FundLecturesActivity's view fields to the views inside a given root and disconnects
 * them later. The constructor finds each id under source and assigns it to the matching field, and
 * unbind sets those same fields back to null and may run only once per binding.
 */
package la.xinghui.hailuo.ui.fund;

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

public class FundLecturesActivity_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; null afterwards marks the bindings as cleared.
   */
  private FundLecturesActivity target;

  @UiThread
  public FundLecturesActivity_ViewBinding(FundLecturesActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view has another
    // type, with the quoted field name in the message.
    target.searchTxt = Utils.findRequiredViewAsType(source, R.id.search_txt, "field 'searchTxt'", TextView.class);
    target.reSearchHeader = Utils.findRequiredViewAsType(source, R.id.re_search_header, "field 'reSearchHeader'", RelativeLayout.class);
    target.toolbarTlTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tl_tab, "field 'toolbarTlTab'", SlidingTabLayout.class);
    target.searchPanelIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchPanelIcon'", ImageView.class);
    target.flSearchPanel = Utils.findRequiredViewAsType(source, R.id.fl_search_panel, "field 'flSearchPanel'", FrameLayout.class);
    target.flSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'flSearch'", RelativeLayout.class);
    target.allLectureVp = Utils.findRequiredViewAsType(source, R.id.all_lecture_vp, "field 'allLectureVp'", ViewPager.class);
    target.allLoadingView = Utils.findRequiredViewAsType(source, R.id.all_loading_view, "field 'allLoadingView'", LoadingLayout.class);
    target.searchAreaView = Utils.findRequiredViewAsType(source, R.id.search_area_view, "field 'searchAreaView'", RoundFrameLayout.class);
    target.fundRootView = Utils.findRequiredViewAsType(source, R.id.fund_root_view, "field 'fundRootView'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FundLecturesActivity target = this.target;
    // A second unbind fails here, so each binding must be released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the check above rejects any later
    // call.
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
    target.fundRootView = null;
  }
}

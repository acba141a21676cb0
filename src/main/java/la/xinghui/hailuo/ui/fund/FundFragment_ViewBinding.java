/*
 * Links the FundFragment's annotated view fields to the views in its inflated layout, and clears
 * those fields again on unbind. Each lookup finds the view by id and casts it to the field's type.
 * When a view is missing or has another type, ButterKnife fails with a message naming the field.
 * The fragment creates this binding through ButterKnife.bind in onCreateView and keeps the
 * returned Unbinder.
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

public class FundFragment_ViewBinding implements Unbinder {
  private FundFragment target;

  @UiThread
  public FundFragment_ViewBinding(FundFragment target, View source) {
    // The stored target lets unbind reach the fields, and it doubles as the marker that the
    // bindings are still live.
    this.target = target;

    target.searchTxt = Utils.findRequiredViewAsType(source, R.id.search_txt, "field 'searchTxt'", TextView.class);
    target.reSearchHeader = Utils.findRequiredViewAsType(source, R.id.re_search_header, "field 'reSearchHeader'", RelativeLayout.class);
    target.toolbarTlTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tl_tab, "field 'toolbarTlTab'", SlidingTabLayout.class);
    target.searchPanelIcon = Utils.findRequiredViewAsType(source, R.id.search_panel_icon, "field 'searchPanelIcon'", ImageView.class);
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
    FundFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view hierarchy; code
    // that touches these views afterwards gets a NullPointerException.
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

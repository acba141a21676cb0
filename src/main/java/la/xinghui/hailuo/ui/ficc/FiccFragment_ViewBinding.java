/*
 * Connects FiccFragment's ten view fields to the inflated fragment view. Each field is looked up
 * by id in source and cast to its declared type. A missing view or a wrong type fails with the
 * field name in the message. unbind reverses this by nulling every field and the stored target.
 * Because the target is cleared, a second unbind throws IllegalStateException instead of running
 * again.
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

import com.avoscloud.leanchatlib.R;

public class FiccFragment_ViewBinding implements Unbinder {
  private FiccFragment target;

  @UiThread
  public FiccFragment_ViewBinding(FiccFragment target, View source) {
    this.target = target;

    target.searchTxt = Utils.findRequiredViewAsType(source, R.id.search_txt, "field 'searchTxt'", TextView.class);
    target.reSearchHeader = Utils.findRequiredViewAsType(source, R.id.re_search_header, "field 'reSearchHeader'", RelativeLayout.class);
    target.toolbarTlTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tl_tab, "field 'toolbarTlTab'", SlidingTabLayout.class);
    target.searchPanelIcon = Utils.findRequiredViewAsType(source, R.id.search_panel_icon, "field 'searchPanelIcon'", ImageView.class);
    target.flSearchPanel = Utils.findRequiredViewAsType(source, R.id.fl_search_panel, "field 'flSearchPanel'", FrameLayout.class);
    target.flSearch = Utils.findRequiredViewAsType(source, R.id.flSearch, "field 'flSearch'", RelativeLayout.class);
    target.allLectureVp = Utils.findRequiredViewAsType(source, R.id.allLectureVp, "field 'allLectureVp'", ViewPager.class);
    target.allLoadingView = Utils.findRequiredViewAsType(source, R.id.allLoadingView, "field 'allLoadingView'", LoadingLayout.class);
    target.searchAreaView = Utils.findRequiredViewAsType(source, R.id.search_area_view, "field 'searchAreaView'", RoundFrameLayout.class);
    target.ficcRootView = Utils.findRequiredViewAsType(source, R.id.ficcRootView, "field 'ficcRootView'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FiccFragment target = this.target;
    // The check reads the stored field, so it reports bindings already released by an earlier
    // unbind.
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

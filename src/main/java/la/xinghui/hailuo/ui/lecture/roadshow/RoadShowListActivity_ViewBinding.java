/*
 * Binds RoadShowListActivity's view fields from a root view and clears them again. The constructor
 * looks up each required view by id and casts it to the field's type. unbind nulls every field and
 * the stored target, after which a second unbind call throws.
 */
package la.xinghui.hailuo.ui.lecture.roadshow;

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

public class RoadShowListActivity_ViewBinding implements Unbinder {
  private RoadShowListActivity target;

  /**
   * Utils.findRequiredViewAsType throws if a view is absent or has another type, and its error
   * message names the quoted field. A layout that lacks any of these ids therefore fails here, at
   * binding time.
   */
  @UiThread
  public RoadShowListActivity_ViewBinding(RoadShowListActivity target, View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", TextView.class);
    target.searchTxt = Utils.findRequiredViewAsType(source, com.avoscloud.leanchatlib.R.id.searchTxt, "field 'searchTxt'", TextView.class);
    target.reSearchHeader = Utils.findRequiredViewAsType(source, com.avoscloud.leanchatlib.R.id.reSearchHeader, "field 'reSearchHeader'", RelativeLayout.class);
    target.toolbarTlTab = Utils.findRequiredViewAsType(source, com.avoscloud.leanchatlib.R.id.toolbar_tl_tab, "field 'toolbarTlTab'", SlidingTabLayout.class);
    target.searchPanelIcon = Utils.findRequiredViewAsType(source, com.avoscloud.leanchatlib.R.id.search_panel_icon, "field 'searchPanelIcon'", ImageView.class);
    target.flSearchPanel = Utils.findRequiredViewAsType(source, com.avoscloud.leanchatlib.R.id.fl_search_panel, "field 'flSearchPanel'", FrameLayout.class);
    target.flSearch = Utils.findRequiredViewAsType(source, com.avoscloud.leanchatlib.R.id.fl_search, "field 'flSearch'", RelativeLayout.class);
    target.allLectureVp = Utils.findRequiredViewAsType(source, com.avoscloud.leanchatlib.R.id.all_lecture_vp, "field 'allLectureVp'", ViewPager.class);
    target.allLoadingView = Utils.findRequiredViewAsType(source, com.avoscloud.leanchatlib.R.id.all_loading_view, "field 'allLoadingView'", LoadingLayout.class);
    target.searchAreaView = Utils.findRequiredViewAsType(source, com.avoscloud.leanchatlib.R.id.search_area_View, "field 'searchAreaView'", RoundFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets the fields below be nulled after this binding drops its own
    // reference; a null target means unbind already ran.
    RoadShowListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any later use of the views through the activity's fields sees null.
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

/*
 * Binds the fragment's view fields to the views of its inflated layout and clears them again. The
 * constructor looks up each view by id in source, checks its type and writes it into the matching
 * field of target. unbind sets every one of those fields back to null and forgets target.
 * ButterKnife.bind in MyStudyFragment.onCreateView runs this before bindListeners uses the fields.
 */
package la.xinghui.hailuo.ui.study;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.study.view.StudyChartView;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class MyStudyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a second call.
   */
  private MyStudyFragment target;

  /**
   * A view that is absent or of another type makes the lookup throw, naming the field from the
   * description string.
   */
  @UiThread
  public MyStudyFragment_ViewBinding(MyStudyFragment target, View source) {
    this.target = target;

    target.recordsRv = Utils.findRequiredViewAsType(source, R.id.records_rv, "field 'recordsRv'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.diagramView = Utils.findRequiredViewAsType(source, R.id.diagram_view, "field 'diagramView'", StudyChartView.class);
    target.diagramContainer = Utils.findRequiredViewAsType(source, R.id.diagram_container, "field 'diagramContainer'", FrameLayout.class);
    // contentScrim is only used through View methods, so it is looked up as a plain View without a
    // type check.
    target.contentScrim = Utils.findRequiredView(source, R.id.content_scrim, "field 'contentScrim'");
    target.studyTitleTv = Utils.findRequiredViewAsType(source, R.id.study_title_tv, "field 'studyTitleTv'", TextView.class);
    target.expandArrow = Utils.findRequiredViewAsType(source, R.id.expand_arrow, "field 'expandArrow'", ImageView.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'searchBtn'", RoundTextView.class);
    target.iconContainer = Utils.findRequiredViewAsType(source, R.id.icon_container, "field 'iconContainer'", ConstraintLayout.class);
    target.browserHistoryBtn = Utils.findRequiredViewAsType(source, R.id.browser_history_btn, "field 'browserHistoryBtn'", TextView.class);
    target.myFavBtn = Utils.findRequiredViewAsType(source, R.id.my_fav_btn, "field 'myFavBtn'", TextView.class);
    target.myDownloadTv = Utils.findRequiredViewAsType(source, R.id.my_download_tv, "field 'myDownloadTv'", TextView.class);
    target.cardContainer = Utils.findRequiredViewAsType(source, R.id.card_container, "field 'cardContainer'", ConstraintLayout.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.filterCagegoryTv = Utils.findRequiredViewAsType(source, R.id.filter_cagegory_tv, "field 'filterCagegoryTv'", TextView.class);
    target.flRencent = Utils.findRequiredViewAsType(source, R.id.fl_rencent, "field 'flRencent'", FrameLayout.class);
  }

  /**
   * After this the fragment's view fields are null, which onReselected checks for recordsRv and
   * appBar.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyStudyFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordsRv = null;
    target.ptrFrame = null;
    target.diagramView = null;
    target.diagramContainer = null;
    target.contentScrim = null;
    target.studyTitleTv = null;
    target.expandArrow = null;
    target.searchBtn = null;
    target.iconContainer = null;
    target.browserHistoryBtn = null;
    target.myFavBtn = null;
    target.myDownloadTv = null;
    target.cardContainer = null;
    target.toolbarLayout = null;
    target.appBar = null;
    target.filterCagegoryTv = null;
    target.flRencent = null;
  }
}

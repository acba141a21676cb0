/*
 * Copies RoadshowSearchActivity's views into its fields and links the cancel and clear-history
 * buttons to the activity's cancel and clearHistory methods. Both click listeners are
 * DebouncingOnClickListener instances. The two clickable views are also kept in cancelView and
 * clearHistoryView, so unbind can detach their listeners after it nulls the activity's fields.
 * unbind can run only once.
 */
package la.xinghui.hailuo.ui.lecture.roadshow;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundEditTextView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class RoadshowSearchActivity_ViewBinding implements Unbinder {
  private RoadshowSearchActivity target;

  /**
   * Kept only so unbind can detach the listener; the activity's cancelBtn field is nulled
   * separately.
   */
  private View cancelView;

  private View clearHistoryView;

  @UiThread
  public RoadshowSearchActivity_ViewBinding(RoadshowSearchActivity target, View source) {
    this.target = target;

    target.searchTxt = Utils.findRequiredViewAsType(source, R.id.search_txt, "field 'searchTxt'", RoundEditTextView.class);
    View view;
    // Found with findRequiredView and then cast, because the view is needed both as a field and as
    // a click target. The description names both uses, so a missing id reports each of them.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'cancel'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
    cancelView = view;
    // Taps are passed to target.cancel, which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel(p0);
      }
    });
    target.searchHistoryLabel = Utils.findRequiredViewAsType(source, R.id.search_history_label, "field 'searchHistoryLabel'", TextView.class);
    target.searchHistory = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'searchHistory'", ListView.class);
    view = Utils.findRequiredView(source, R.id.clear_history, "field 'clearHistory' and method 'clearHistory'");
    target.clearHistory = Utils.castView(view, R.id.clear_history, "field 'clearHistory'", TextView.class);
    clearHistoryView = view;
    // Taps are passed to target.clearHistory, which removes the stored search history and empties
    // the list.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearHistory(p0);
      }
    });
    target.resultListView = Utils.findRequiredViewAsType(source, R.id.result_list_view, "field 'resultListView'", RecyclerView.class);
    target.llSearchHistory = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'llSearchHistory'", LinearLayout.class);
    target.emptyResult = Utils.findRequiredViewAsType(source, R.id.empty_result, "field 'emptyResult'", TextView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.llHotSearch = Utils.findRequiredViewAsType(source, R.id.ll_hot_search, "field 'llHotSearch'", LinearLayout.class);
    target.rvHotSearch = Utils.findRequiredViewAsType(source, R.id.rv_hot_search, "field 'rvHotSearch'", RecyclerView.class);
    target.searchScrollView = Utils.findRequiredViewAsType(source, R.id.search_scroll_view, "field 'searchScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoadshowSearchActivity target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTxt = null;
    target.cancelBtn = null;
    target.searchHistoryLabel = null;
    target.searchHistory = null;
    target.clearHistory = null;
    target.resultListView = null;
    target.llSearchHistory = null;
    target.emptyResult = null;
    target.ptrFrame = null;
    target.llHotSearch = null;
    target.rvHotSearch = null;
    target.searchScrollView = null;

    // The anonymous listeners capture target, so they are removed from the buttons to drop that
    // reference along with the view fields.
    cancelView.setOnClickListener(null);
    cancelView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
  }
}

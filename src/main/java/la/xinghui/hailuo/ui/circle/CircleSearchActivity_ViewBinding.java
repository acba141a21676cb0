/*
 * Assigns CircleSearchActivity's view fields from a root view and attaches its two click handlers;
 * unbind reverses both. The constructor looks up each view by id and throws if one is missing or
 * of the wrong type. The cancel and clear-history views get debounced listeners that call the
 * activity's cancel and clearHistory methods. Those two views are kept in fields so unbind can
 * detach their listeners after nulling every bound field.
 */
package la.xinghui.hailuo.ui.circle;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.xinghui.hailuo.R;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class CircleSearchActivity_ViewBinding implements Unbinder {
  private CircleSearchActivity target;

  private View cancelView;

  private View clearHistoryView;

  @UiThread
  public CircleSearchActivity_ViewBinding(CircleSearchActivity target, View view) {
    this.target = target;

    target.searchTxt = Utils.findRequiredViewAsType(view, R.id.search_txt, "field 'searchTxt'", EditText.class);
    // The message names both the field and the method, so a missing view reports each place that
    // needs it.
    View cancelBtnView = Utils.findRequiredView(view, R.id.cancel_btn, "field 'cancelBtn' and method 'cancel'");
    target.cancelBtn = Utils.castView(cancelBtnView, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
    cancelView = cancelBtnView;
    // The debouncing listener drops a second click that arrives before the main thread has handled
    // the first, so cancel is not called twice in a burst.
    cancelBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel(v);
      }
    });
    target.searchHistoryLabel = Utils.findRequiredViewAsType(view, R.id.search_history_label, "field 'searchHistoryLabel'", TextView.class);
    target.searchHistory = Utils.findRequiredViewAsType(view, R.id.search_history, "field 'searchHistory'", ListView.class);
    View clearHistoryBtnView = Utils.findRequiredView(view, R.id.clear_history, "field 'clearHistory' and method 'clearHistory'");
    target.clearHistory = Utils.castView(clearHistoryBtnView, R.id.clear_history, "field 'clearHistory'", TextView.class);
    this.clearHistoryView = clearHistoryBtnView;
    clearHistoryBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearHistory(v);
      }
    });
    target.resultListView = Utils.findRequiredViewAsType(view, R.id.result_list_view, "field 'resultListView'", RecyclerView.class);
    target.llSearchHistory = Utils.findRequiredViewAsType(view, R.id.ll_search_history, "field 'llSearchHistory'", LinearLayout.class);
    target.emptyResult = Utils.findRequiredViewAsType(view, R.id.empty_result, "field 'emptyResult'", TextView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(view, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleSearchActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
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

    // Removing the listeners stops these views from holding handlers that call into the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
  }
}

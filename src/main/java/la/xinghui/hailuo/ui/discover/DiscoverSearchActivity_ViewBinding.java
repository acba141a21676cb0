/*
 * Connects the search activity's annotated fields and click handlers to its layout. The
 * constructor looks up each view by id in source, casts it to the field's type and stores it
 * directly in the activity's fields. The cancel button, the clear-history label and the area
 * filter bar also get click listeners that call cancel, clearHistory and searchArea. unbind
 * reverses this once, nulling the fields and detaching those three listeners.
 */
package la.xinghui.hailuo.ui.discover;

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

public class DiscoverSearchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to reject a second call.
   */
  private DiscoverSearchActivity target;

  /**
   * Kept only so unbind can remove the listeners from these three views.
   */
  private View cancelBtnView;
  private View clearHistoryView;
  private View llAreaFilterView;

  @UiThread
  public DiscoverSearchActivity_ViewBinding(final DiscoverSearchActivity activity, View source) {
    target = activity;

    // Each required lookup throws IllegalStateException naming the field if the layout lacks the
    // id, so a missing view fails here instead of later as a null field.
    activity.searchTxt = Utils.findRequiredViewAsType(source, R.id.searchTxt, "field 'searchTxt'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'cancel'");
    activity.cancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'cancelBtn'", Button.class);
    cancelBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // cancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.cancel(p0);
      }
    });
    activity.searchHistoryLabel = Utils.findRequiredViewAsType(source, R.id.searchHistoryLabel, "field 'searchHistoryLabel'", TextView.class);
    activity.searchHistory = Utils.findRequiredViewAsType(source, R.id.searchHistory, "field 'searchHistory'", ListView.class);
    view = Utils.findRequiredView(source, R.id.clearHistory, "field 'clearHistory' and method 'clearHistory'");
    activity.clearHistory = Utils.castView(view, R.id.clearHistory, "field 'clearHistory'", TextView.class);
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clearHistory(p0);
      }
    });
    activity.resultListView = Utils.findRequiredViewAsType(source, R.id.resultListView, "field 'resultListView'", RecyclerView.class);
    activity.llSearchHistory = Utils.findRequiredViewAsType(source, R.id.ll_history_search, "field 'llSearchHistory'", LinearLayout.class);
    activity.emptyResult = Utils.findRequiredViewAsType(source, R.id.empty_result, "field 'emptyResult'", TextView.class);
    activity.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_discover, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    activity.selectedCityTv = Utils.findRequiredViewAsType(source, R.id.selected_city_tv, "field 'selectedCityTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_area_filter, "field 'llAreaFilter' and method 'searchArea'");
    activity.llAreaFilter = Utils.castView(view, R.id.ll_area_filter, "field 'llAreaFilter'", LinearLayout.class);
    llAreaFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.searchArea(p0);
      }
    });
    // The dividers are stored as plain View, so no cast is needed.
    activity.headerDivider = Utils.findRequiredView(source, R.id.header_divider, "field 'headerDivider'");
    activity.searchDivier = Utils.findRequiredView(source, R.id.search_divider, "field 'searchDivier'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverSearchActivity activity = target;
    if (activity == null) {
      // Calling unbind twice is an error, not a no-op.
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    activity.searchTxt = null;
    activity.cancelBtn = null;
    activity.searchHistoryLabel = null;
    activity.searchHistory = null;
    activity.clearHistory = null;
    activity.resultListView = null;
    activity.llSearchHistory = null;
    activity.emptyResult = null;
    activity.ptrFrame = null;
    activity.selectedCityTv = null;
    activity.llAreaFilter = null;
    activity.headerDivider = null;
    activity.searchDivier = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listener classes.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
    llAreaFilterView.setOnClickListener(null);
    llAreaFilterView = null;
  }
}

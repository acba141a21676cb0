/*
 * Binds the activity's view fields by id and wires the search button and the clear-history button
 * to their click methods. unbind reverses all of this. The constructor must run after the content
 * view is set. findRequired* fails with a message naming the field when an id is missing or the
 * view has the wrong type. unbind works once; a second call throws because target is already null.
 */
package la.xinghui.hailuo.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.flowlayout.TagFlowLayout;

public class GlobalSearchActivity_ViewBinding implements Unbinder {
  private GlobalSearchActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners after the activity's fields
   * are cleared.
   */
  private View searchBtnView;

  private View clearHistoryView;

  @UiThread
  public GlobalSearchActivity_ViewBinding(final GlobalSearchActivity target, View source) {
    this.target = target;

    View view;
    target.searchTxt = Utils.findRequiredViewAsType(source, R.id.search_txt, "field 'searchTxt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'search'");
    target.searchBtn = view;
    searchBtnView = view;
    // DebouncingOnClickListener ignores clicks that arrive immediately after one it has just
    // accepted, so a quick double tap calls search only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.search(clicked);
      }
    });
    target.searchHistoryLabel = Utils.findRequiredViewAsType(source, R.id.search_history_label, "field 'searchHistoryLabel'", TextView.class);
    target.searchHistory = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'searchHistory'", ListView.class);
    view = Utils.findRequiredView(source, R.id.clear_history, "field 'clearHistory' and method 'clearHistory'");
    // The view is cast separately because the same uncast view also receives the click listener
    // below.
    target.clearHistory = Utils.castView(view, R.id.clear_history, "field 'clearHistory'", TextView.class);
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearHistory(clicked);
      }
    });
    target.llSearchHistory = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'llSearchHistory'", LinearLayout.class);
    target.llHotSearch = Utils.findRequiredViewAsType(source, R.id.ll_hot_search, "field 'llHotSearch'", LinearLayout.class);
    target.searchScrollView = Utils.findRequiredViewAsType(source, R.id.search_sroll_view, "field 'searchScrollView'", NestedScrollView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", TagFlowLayout.class);
    target.resultTablout = Utils.findRequiredViewAsType(source, R.id.result_tablout, "field 'resultTablout'", SlidingTabLayout.class);
    target.resultViewPager = Utils.findRequiredViewAsType(source, R.id.result_view_pager, "field 'resultViewPager'", ViewPager.class);
    target.reSearchContent = Utils.findRequiredViewAsType(source, R.id.re_search_content, "field 'reSearchContent'", RelativeLayout.class);
    target.frSearch = Utils.findRequiredView(source, R.id.fr_search, "field 'frSearch'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalSearchActivity target = this.target;
    // Guards against a second unbind, after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTxt = null;
    target.searchBtn = null;
    target.searchHistoryLabel = null;
    target.searchHistory = null;
    target.clearHistory = null;
    target.llSearchHistory = null;
    target.llHotSearch = null;
    target.searchScrollView = null;
    target.flowLayout = null;
    target.resultTablout = null;
    target.resultViewPager = null;
    target.reSearchContent = null;
    target.frSearch = null;

    // Detaching the listeners drops their references to the activity.
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
  }
}

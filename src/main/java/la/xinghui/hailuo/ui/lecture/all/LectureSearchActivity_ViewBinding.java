/*
 * Fills LectureSearchActivity's view fields from its content layout and sends clicks on the cancel
 * and clear-history views to the activity's cancel and clearHistory methods. The constructor does
 * the lookups and the wiring. unbind reverses both by nulling every bound field and removing the
 * two click listeners, and it may run only once. Every lookup is required, so a view that is
 * missing or of the wrong type fails at bind time, with the quoted field description in the error.
 */
package la.xinghui.hailuo.ui.lecture.all;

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

public class LectureSearchActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private LectureSearchActivity target;

    /**
     * Views that carry click listeners, kept so that unbind can detach them.
     */
    private View cancelBtnView;
    private View clearHistoryView;

    @UiThread
    public LectureSearchActivity_ViewBinding(final LectureSearchActivity target, View source) {
        this.target = target;

        View view;
        target.searchTxt = Utils.findRequiredViewAsType(source, R.id.search_txt, "field 'searchTxt'", RoundEditTextView.class);
        // Found first as a plain View because it serves both the cancelBtn field and the click
        // listener, and only then cast to Button.
        view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'cancel'");
        target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
        cancelBtnView = view;
        // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
        // calls cancel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel(p0);
            }
        });
        target.searchHistoryLabel = Utils.findRequiredViewAsType(source, R.id.search_history_label, "field 'searchHistoryLabel'", TextView.class);
        target.searchHistory = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'searchHistory'", ListView.class);
        // The clear-history view follows the same pattern, and its click runs clearHistory.
        view = Utils.findRequiredView(source, R.id.clear_history, "field 'clearHistory' and method 'clearHistory'");
        target.clearHistory = Utils.castView(view, R.id.clear_history, "field 'clearHistory'", TextView.class);
        clearHistoryView = view;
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

    /**
     * Throws IllegalStateException on a second call. Otherwise it clears the target reference
     * first, then every field reference and both listeners, so the activity's views can no longer
     * be reached through this object.
     */
    @Override
    @CallSuper
    public void unbind() {
        LectureSearchActivity target = this.target;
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
        target.llHotSearch = null;
        target.rvHotSearch = null;
        target.searchScrollView = null;

        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
        clearHistoryView.setOnClickListener(null);
        clearHistoryView = null;
    }
}

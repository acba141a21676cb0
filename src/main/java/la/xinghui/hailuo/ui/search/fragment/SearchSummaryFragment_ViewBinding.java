/*
 * Looks up the fragment's two annotated views by id when it is bound, and sets those fields back
 * to null on unbind. A missing or wrongly typed view makes the lookup throw.
 */
package la.xinghui.hailuo.ui.search.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

public class SearchSummaryFragment_ViewBinding implements Unbinder {
    private SearchSummaryFragment target;

    @UiThread
    public SearchSummaryFragment_ViewBinding(SearchSummaryFragment target, View source) {
        this.target = target;

        target.summaryRv = Utils.findRequiredViewAsType(source, R.id.summary_rv, "field 'summaryRv'", RecyclerView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchSummaryFragment target = this.target;
        // A second unbind throws, because target was cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its reference to the fragment before clearing the fragment's fields.
        this.target = null;

        target.summaryRv = null;
        target.loadingLayout = null;
    }
}

/*
 * Looks up the fragment's three annotated views by id when it is bound, and sets those fields back
 * to null on unbind. findRequiredViewAsType throws if an id is missing from the layout or the view
 * has another type.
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

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class SearchCategoryFragment_ViewBinding implements Unbinder {
    private SearchCategoryFragment target;

    @UiThread
    public SearchCategoryFragment_ViewBinding(SearchCategoryFragment target, View source) {
        this.target = target;

        // The quoted field names are used only in the error message when a lookup fails.
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
        target.cReclyerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'cReclyerView'", RecyclerView.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchCategoryFragment target = this.target;
        // A second unbind throws, because target was cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its reference to the fragment before clearing the fragment's fields.
        this.target = null;

        target.loadingLayout = null;
        target.cReclyerView = null;
        target.ptrFrame = null;
    }
}

/*
 * Declares the abstract binding for the joke list screen. It holds the recycler view, empty text,
 * loading layout and pull-to-refresh layout, plus four bindable variables that an implementation
 * fills through its abstract setters.
 */
package la.xinghui.hailuo.databinding.joke;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.ui.joke.JokeListViewModel;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public abstract class JokeListFragmentBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final LoadingLayout loadingLayout;
    @NonNull
    public final PtrClassicFrameLayout refreshLayout;
    /**
     * Each bindable field is written by the matching subclass setter, which also marks its own
     * dirty bit.
     */
    @Bindable
    protected RecyclerView.Adapter mAdapter;
    @Bindable
    protected RecyclerView.LayoutManager mLayoutManager;
    @Bindable
    protected JokeListViewModel mPresenter;
    @Bindable
    protected RecyclerView.ItemDecoration mItemDecoration;

    /**
     * The subclass passes in views it has already resolved: tvEmpty is stored as emptyText and
     * ptrLayout as refreshLayout. _localFieldCount sizes the observer slots the subclass may
     * register.
     */
    protected JokeListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recyclerView, TextView tvEmpty, LoadingLayout loadingLayout,
            PtrClassicFrameLayout ptrLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.emptyText = tvEmpty;
        this.loadingLayout = loadingLayout;
        this.refreshLayout = ptrLayout;
    }

    public abstract void setAdapter(
            @Nullable RecyclerView.Adapter adapter);

    @Nullable
    public RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public abstract void setLayoutManager(
            @Nullable RecyclerView.LayoutManager layoutManager);

    public abstract void setPresenter(
            @Nullable JokeListViewModel presenter);

    public abstract void setItemDecoration(
            @Nullable RecyclerView.ItemDecoration itemDecoration);
}

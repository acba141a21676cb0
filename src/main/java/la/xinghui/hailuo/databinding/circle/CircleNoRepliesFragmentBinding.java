/*
 * Declares a list screen binding with a loading layout, a pull-to-refresh frame and a recycler
 * view. It has three bindable inputs: a RecyclerView adapter, a layout manager and an
 * UnReplyQuestionPresenter as view model. The implementation stores each input and pushes it to
 * its view on the next rebind.
 */
package la.xinghui.hailuo.databinding.circle;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

abstract public class CircleNoRepliesFragmentBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected RecyclerView.Adapter mAdapter;
    @Bindable
    protected RecyclerView.LayoutManager mLayoutManager;
    @Bindable
    protected la.xinghui.hailuo.ui.circle.question.unreply.UnReplyQuestionPresenter mViewModel;
    // views
    @NonNull
    public final com.avoscloud.leanchatlib.loadandretry.LoadingLayout loadingLayout;
    @NonNull
    public final la.xinghui.ptr_lib.PtrClassicFrameLayout refreshLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * The views are supplied already resolved, and localFieldCount sets how many observable slots
     * the base class keeps.
     */
    protected CircleNoRepliesFragmentBinding(Object bindingComponent, View root, int localFieldCount
        , com.avoscloud.leanchatlib.loadandretry.LoadingLayout loadingLayout
        , la.xinghui.ptr_lib.PtrClassicFrameLayout refreshLayout
        , androidx.recyclerview.widget.RecyclerView recyclerView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.loadingLayout = loadingLayout;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    /**
     * Each setter is expected to store its value and request a rebind.
     */
    public abstract void setAdapter(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter adapter);
    public abstract void setLayoutManager(@Nullable androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager);
    public abstract void setViewModel(@Nullable la.xinghui.hailuo.ui.circle.question.unreply.UnReplyQuestionPresenter viewModel);
    @Nullable
    public androidx.recyclerview.widget.RecyclerView.LayoutManager getLayoutManager() { return mLayoutManager; }
}

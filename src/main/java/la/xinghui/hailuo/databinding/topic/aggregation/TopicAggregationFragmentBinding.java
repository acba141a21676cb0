/*
 * Declares the fragment screen's binding: a list, an empty-state text, a loading layout and a
 * pull-to-refresh container, plus four bindable variables (presenter, adapter, layout manager,
 * item decoration). The subclass supplies the setters and applies the values to the views.
 */
package la.xinghui.hailuo.databinding.topic.aggregation;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.ui.topic.aggregation.TopicAggregationPresenter;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public abstract class TopicAggregationFragmentBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final LoadingLayout loadingLayout;
    @NonNull
    public final PtrClassicFrameLayout refreshLayout;
    /**
     * The presenter, whose loadingState drives the loading layout in the implementation.
     */
    @Bindable
    protected TopicAggregationPresenter viewModel;
    @Bindable
    protected RecyclerView.Adapter adapter;
    @Bindable
    protected RecyclerView.LayoutManager layoutManager;
    @Bindable
    protected RecyclerView.ItemDecoration itemDecoration;
    /**
     * The subclass passes the mapped views in. The local field count tells the base class how many
     * observables it tracks.
     */
    protected TopicAggregationFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView recyclerView, LoadingLayout loadingLayout, PtrClassicFrameLayout refreshLayout,
        TextView emptyView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.loadingLayout = loadingLayout;
        this.refreshLayout = refreshLayout;
        this.emptyView = emptyView;
    }

    /**
     * Each setter stores its variable, marks it dirty and schedules a rebind in the
     * implementation.
     */
    public abstract void setViewModel(@Nullable TopicAggregationPresenter viewModel);

    public abstract void setAdapter(@Nullable RecyclerView.Adapter adapter);

    public abstract void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager);

    public abstract void setItemDecoration(@Nullable RecyclerView.ItemDecoration itemDecoration);
}

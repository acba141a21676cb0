/*
 * Applies the fragment's four bindable variables to its views through Android data binding. The
 * adapter, item decoration and layout manager go to the RecyclerView. The presenter's
 * loadingState, an ObservableInt, sets the LoadingLayout status. Each setter sets its own dirty
 * bit and requests a rebind. Changes to loadingState come in through onFieldChange.
 * executeBindings reads and clears the bits, re-subscribes to loadingState when the presenter
 * changes, and updates only the affected views.
 */
package la.xinghui.hailuo.databinding.topic.aggregation;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class TopicAggregationFragmentBindingImpl extends TopicAggregationFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh_layout, 2);
        sViewsWithIds.put(R.id.empty_view, 3);
    }
    /**
     * Bits: 0x1 loadingState value changed, 0x2 adapter, 0x4 layout manager, 0x8 presenter, 0x10
     * item decoration, 0x20 full invalidation. -1 marks everything pending at creation.
     */
    private long mDirtyFlags = -1L;

    public TopicAggregationFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TopicAggregationFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the presenter's loadingState observable.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.avoscloud.leanchatlib.loadandretry.LoadingLayout) bindings[0]
            , (la.xinghui.ptr_lib.PtrClassicFrameLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.recyclerView.setTag(null);
        this.loadingLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask in executeBindings, so the next pass applies all four
                // variables.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 2, 30, 67 and 29 go to adapter, layout manager, presenter and item decoration. Any
        // other id returns false.
        if (2 == variableId) {
            setAdapter((androidx.recyclerview.widget.RecyclerView.Adapter) variable);
        }
        else if (30 == variableId) {
            setLayoutManager((androidx.recyclerview.widget.RecyclerView.LayoutManager) variable);
        }
        else if (67 == variableId) {
            setViewModel((la.xinghui.hailuo.ui.topic.aggregation.TopicAggregationPresenter) variable);
        }
        else if (29 == variableId) {
            setItemDecoration((androidx.recyclerview.widget.RecyclerView.ItemDecoration) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter Adapter) {
        this.adapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setLayoutManager(@Nullable androidx.recyclerview.widget.RecyclerView.LayoutManager LayoutManager) {
        this.layoutManager = LayoutManager;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable la.xinghui.hailuo.ui.topic.aggregation.TopicAggregationPresenter ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }
    @Override
    public void setItemDecoration(@Nullable androidx.recyclerview.widget.RecyclerView.ItemDecoration ItemDecoration) {
        this.itemDecoration = ItemDecoration;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoadingState((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 is the ObservableInt's own value. It sets 0x1, which only reruns the 0x29
     * section, so the layout status is refreshed without touching the RecyclerView.
     */
    private boolean onChangeViewModelLoadingState(androidx.databinding.ObservableInt ViewModelLoadingState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen under one lock, so changes made during binding set new
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = this.adapter;
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
        la.xinghui.hailuo.ui.topic.aggregation.TopicAggregationPresenter ViewModel = viewModel;
        int viewModelLoadingStateGet = 0;
        androidx.databinding.ObservableInt ViewModelLoadingState = null;
        androidx.recyclerview.widget.RecyclerView.ItemDecoration itemDecoration = this.itemDecoration;

        // Runs when loadingState changed, the presenter changed or on a full pass.
        if ((dirtyFlags & 0x29L) != 0) {

                if (ViewModel != null) {
                    ViewModelLoadingState = ViewModel.loadingState;
                }
                // Registers the current presenter's observable, or null when there is no
                // presenter, so later value changes reach onFieldChange.
                updateRegistration(0, ViewModelLoadingState);

                if (ViewModelLoadingState != null) {
                    // With no presenter or observable the status passed on is 0.
                    viewModelLoadingStateGet = ViewModelLoadingState.get();
                }
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // Adapter, decoration and layout manager are each applied only when their own bit or
            // the full-pass bit 0x20 is set.
            DataBindingAdapters.bindAdapter(recyclerView, adapter);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            DataBindingAdapters.bindItemDecoration(recyclerView, itemDecoration);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.recyclerView.setLayoutManager(layoutManager);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.loadingLayout.setStatus(viewModelLoadingStateGet);
        }
    }
}

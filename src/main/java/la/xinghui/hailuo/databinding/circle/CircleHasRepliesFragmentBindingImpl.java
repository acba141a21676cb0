/*
 * Binds a replies list screen. It feeds the view model's observable load state into the
 * LoadingLayout and puts the adapter and the layout manager on the recycler view. Each of the
 * three setters and the load-state callback ORs one bit into mDirtyFlags and requests a rebind.
 * executeBindings then applies only the writes whose mask matches. Bit 0x10 is a full invalidation
 * and appears in every mask, so the first pass performs all three writes.
 */
package la.xinghui.hailuo.databinding.circle;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.circle.question.replied.RepliedQuestionViewModel;
import la.xinghui.hailuo.util.DataBindingAdapters;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class CircleHasRepliesFragmentBindingImpl extends CircleHasRepliesFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the refresh layout is found by its id, at slot 2; slots 0 and 1 hold the root
        // loading layout and the recycler view.
        sViewsWithIds.put(R.id.refreshLayout, 2);
    }

    /**
     * Bits: 0x1 means the load-state value changed, 0x2 the adapter, 0x4 the layout manager, 0x8
     * the view model and 0x10 a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public CircleHasRepliesFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CircleHasRepliesFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (LoadingLayout) bindings[0]
                , (PtrClassicFrameLayout) bindings[2]
                , (RecyclerView) bindings[1]
        );
        // Clears the tags of the two views that executeBindings writes to.
        this.loadingLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 2, 30 and 67 select the adapter, the layout manager and the view model; any other id
        // returns false.
        if (2 == variableId) {
            setAdapter((RecyclerView.Adapter) variable);
        }
        else if (30 == variableId) {
            setLayoutManager((RecyclerView.LayoutManager) variable);
        }
        else if (67 == variableId) {
            setViewModel((RepliedQuestionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter Adapter) {
        // Stored as a plain field and not observed: only a new setter call triggers a rebind, not
        // a change inside the adapter object.
        this.mAdapter = Adapter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setLayoutManager(@Nullable RecyclerView.LayoutManager LayoutManager) {
        this.mLayoutManager = LayoutManager;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable RepliedQuestionViewModel ViewModel) {
        // Only the view model's loadState is observed, and that registration happens in
        // executeBindings, not here.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the view model's loadState, registered during binding.
                return onChangeViewModelLoadState((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelLoadState(ObservableInt ViewModelLoadState, int fieldId) {
        // An ObservableInt reports field id 0 when its value is set, so every new load state sets
        // 0x1.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecyclerView.Adapter adapter = mAdapter;
        RecyclerView.LayoutManager layoutManager = mLayoutManager;
        int viewModelLoadStateGet = 0;
        RepliedQuestionViewModel viewModel = mViewModel;
        ObservableInt viewModelLoadState = null;

        // Runs when the view model, its load state or everything changed. It reads the current
        // loadState and re-registers slot 0 on it, so replacing the view model moves the listener
        // to the new ObservableInt.
        if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    viewModelLoadState = viewModel.loadState;
                }
                updateRegistration(0, viewModelLoadState);

                // A null view model or a null loadState leaves status 0 for setStatus.
                if (viewModelLoadState != null) {
                    viewModelLoadStateGet = viewModelLoadState.get();
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.loadingLayout.setStatus(viewModelLoadStateGet);
        }
        if ((dirtyFlags & 0x12L) != 0) {
                // Mask 0x12 covers a new adapter or a full bind; a null adapter is passed to
                // bindAdapter as it is.
                DataBindingAdapters.bindAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x14L) != 0) {
                // A null layout manager is set directly on the recycler view.
                this.recyclerView.setLayoutManager(layoutManager);
        }
    }
}

/*
 * Binds a list screen to an adapter, a layout manager and an UnReplyQuestionPresenter. The
 * presenter's observable loadState drives the status shown by the loading layout. Setters mark
 * bits 0x2, 0x4 and 0x8, changes to loadState mark 0x1 and a full invalidate marks 0x10.
 * executeBindings writes only the views whose bits are set. loadState is observed through slot 0,
 * and each pass that sees a new presenter moves that observation to the new object's loadState.
 */
package la.xinghui.hailuo.databinding.circle;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.R;

public class CircleNoRepliesFragmentBindingImpl extends CircleNoRepliesFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // mapBindings places the view with id R.id.recyclerView in slot 2 of the bindings array,
        // rather than finding it by tag.
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    public CircleNoRepliesFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has 3 slots, indexed the same way as the casts in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CircleNoRepliesFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observable slot, slot 0, which holds viewModel.loadState.
        super(bindingComponent, root, 1
            , (com.avoscloud.leanchatlib.loadandretry.LoadingLayout) bindings[0]
            , (la.xinghui.ptr_lib.PtrClassicFrameLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.loadingLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is included in every mask in executeBindings, so a full invalidate rewrites
                // the status, the adapter and the layout manager.
                mDirtyFlags = 0x10L;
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
        // The variable ids map to setters: 2 is the adapter, 30 the layout manager and 67 the view
        // model. Any other id returns false.
        if (2 == variableId) {
            setAdapter((androidx.recyclerview.widget.RecyclerView.Adapter) variable);
        }
        else if (30 == variableId) {
            setLayoutManager((androidx.recyclerview.widget.RecyclerView.LayoutManager) variable);
        }
        else if (67 == variableId) {
            setViewModel((la.xinghui.hailuo.ui.circle.question.unreply.UnReplyQuestionPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setLayoutManager(@Nullable androidx.recyclerview.widget.RecyclerView.LayoutManager LayoutManager) {
        this.mLayoutManager = LayoutManager;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable la.xinghui.hailuo.ui.circle.question.unreply.UnReplyQuestionPresenter ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Setting a new presenter marks 0x8. The next pass then re-registers slot 0 on that
            // presenter's loadState.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the loadState of the presenter that was current at the last rebind.
                return onChangeViewModelLoadState((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoadState(androidx.databinding.ObservableInt ViewModelLoadState, int fieldId) {
        // Only a whole-object notification marks 0x1. ObservableInt changes are expected to arrive
        // as BR._all.
        if (fieldId == la.xinghui.hailuo.BR._all) {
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
            dirtyFlags = mDirtyFlags;
            // The bits are copied and cleared under the lock, so changes made during the pass are
            // kept for the next one.
            mDirtyFlags = 0;
        }
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = mAdapter;
        int viewModelLoadStateJAVA_OBJECT_NULLViewModelLoadStateGet = 0;
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = mLayoutManager;
        la.xinghui.hailuo.ui.circle.question.unreply.UnReplyQuestionPresenter viewModel = mViewModel;
        androidx.databinding.ObservableInt viewModelLoadState = null;

        // This block runs when loadState changed, the presenter changed or everything was
        // invalidated.
        if ((dirtyFlags & 0x19L) != 0) {
            if (viewModel != null) {
                // read viewModel.loadState
                viewModelLoadState = viewModel.loadState;
            }
            // Registration comes before the read, so a later change to this loadState marks 0x1. A
            // null presenter or loadState registers nothing and drops the previous observation.
            updateRegistration(0, viewModelLoadState);

            // A missing presenter or loadState leaves the status at 0.
            if (viewModelLoadState != null) {
                // read viewModel.loadState.get()
                viewModelLoadStateJAVA_OBJECT_NULLViewModelLoadStateGet = viewModelLoadState.get();
            }
        }

        if ((dirtyFlags & 0x19L) != 0) {
            // The loading layout receives the integer status read above, for example 0 when there
            // is no presenter.
            this.loadingLayout.setStatus(viewModelLoadStateJAVA_OBJECT_NULLViewModelLoadStateGet);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // The adapter is applied through the bindAdapter helper, only when the adapter changed
            // or on a full invalidate.
            la.xinghui.hailuo.util.DataBindingAdapters.bindAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // The layout manager is written directly only when it changed or on a full invalidate,
            // including when the new value is null.
            this.recyclerView.setLayoutManager(layoutManager);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loadState
        flag 1 (0x2L): adapter
        flag 2 (0x4L): layoutManager
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}

/*
 * Binds a RecyclerView and a LoadingLayout to an adapter, a layout manager, an item decoration and
 * a MyAnswerPresenter whose loadState ObservableInt sets the loading status. Each setter stores
 * its value, ORs in one dirty bit and requests a rebind. executeBindings then takes and clears the
 * bits and updates only the views whose mask matches. The bits are 0x1 for a loadState change, 0x2
 * adapter, 0x4 layout manager, 0x8 presenter, 0x10 decoration and 0x20 full invalidation, which
 * every mask includes.
 */
package la.xinghui.hailuo.databinding.album.question;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

public class MyAnswerFragmentBindingImpl extends MyAnswerFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // ptrFrameLayout is found by its id and put in slot 2; the other two slots come from the
        // views' binding tags.
        sViewsWithIds.put(la.xinghui.hailuo.R.id.ptrFrameLayout, 2);
    }

    public MyAnswerFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MyAnswerFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 gives one observable slot, id 0, which is used for loadState.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (LoadingLayout) bindings[0]
            , (la.xinghui.ptr_lib.ObletoPtrFrameLayout) bindings[2]
            );
        this.recyclerView.setTag(null);
        this.loadingLayout.setTag(null);
        setRootTag(root);
        // Schedules a full first pass, so every branch of executeBindings runs even if no variable
        // is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces whatever bits were set, including the all-ones
                // starting value of mDirtyFlags, with just the invalidation bit.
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

    // variable ids: 2 adapter, 30 layoutManager, 67 viewModel, 29 itemDecoration
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setAdapter((androidx.recyclerview.widget.RecyclerView.Adapter) variable);
        }
        else if (30 == variableId) {
            setLayoutManager((androidx.recyclerview.widget.RecyclerView.LayoutManager) variable);
        }
        else if (67 == variableId) {
            setViewModel((la.xinghui.hailuo.ui.album.question.myanswer.MyAnswerPresenter) variable);
        }
        else if (29 == variableId) {
            setItemDecoration((androidx.recyclerview.widget.RecyclerView.ItemDecoration) variable);
        }
        else {
            // Unknown ids return false; a known id with a value of the wrong type throws
            // ClassCastException at the cast.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter Adapter) {
        this.adapter = Adapter;
        synchronized(this) {
            // Setting only the adapter leaves the flags at 0x2, which matches mask 0x22 alone, so
            // only bindAdapter runs on the next pass.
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
    public void setViewModel(@Nullable la.xinghui.hailuo.ui.album.question.myanswer.MyAnswerPresenter ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x8 falls inside mask 0x29, so a new presenter makes the next pass read its
            // loadState again and observe it.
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
                // A true result makes the base class request a rebind.
                return onChangeViewModelCount((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCount(androidx.databinding.ObservableInt ViewModelCount, int fieldId) {
        // 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    // ObservableInt.set notifies with field id 0, so every loadState change sets
                    // 0x1 here; other ids are ignored.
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
            // Because the bits are taken and cleared under the lock, a setter that runs during
            // this pass sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = this.adapter;
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
        la.xinghui.hailuo.ui.album.question.myanswer.MyAnswerPresenter viewModel = this.viewModel;
        androidx.recyclerview.widget.RecyclerView.ItemDecoration itemDecoration = this.itemDecoration;
        int viewModelCount = 0;
        androidx.databinding.ObservableInt viewModelCount1 = null;

        if ((dirtyFlags & 0x29L) != 0) {


                if (viewModel != null) {
                    // read viewModel.loadState
                    viewModelCount1 = viewModel.loadState;
                }
                // Moves the listener to the current loadState; with a null presenter it only drops
                // the old one, and the status stays 0.
                updateRegistration(0, viewModelCount1);


                // Example: loadState.set(2) gives flags 0x1. Since 0x1 & 0x29 is nonzero, 2 is
                // read and passed to setStatus, while masks 0x22, 0x30 and 0x24 miss and the list
                // is left alone.
                if (viewModelCount1 != null) {
                    // read viewModel.loadState.get()
                    viewModelCount = viewModelCount1.get();
                }
        }
        if ((dirtyFlags & 0x22L) != 0) {

            la.xinghui.hailuo.util.DataBindingAdapters.bindAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            la.xinghui.hailuo.util.DataBindingAdapters.bindItemDecoration(this.recyclerView, itemDecoration);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            this.recyclerView.setLayoutManager(layoutManager);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.loadingLayout.setStatus(viewModelCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

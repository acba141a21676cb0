/*
 * Binds a RecyclerView and the loading layout around it to an adapter and a layout manager passed
 * in through setters. Each setter stores its value, ORs one bit into mDirtyFlags and requests a
 * rebind. executeBindings later takes the flags under the lock and applies only the values whose
 * bits are set. The constructor calls invalidateAll, so the first pass applies both values.
 */
package la.xinghui.hailuo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.util.DataBindingAdapters;

public class DownloadedFragmentBindingImpl extends DownloadedFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    public DownloadedFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array from the root: slot 0 is the loading layout and slot
        // 1 the RecyclerView. No views are looked up by id, because sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DownloadedFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.avoscloud.leanchatlib.loadandretry.LoadingLayout) bindings[0]
            );
        // Tags are cleared once the views are mapped, and setRootTag ties this binding to the root
        // view.
        this.recyclerView.setTag(null);
        this.loadingLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit and lies inside both masks in executeBindings (0x11
                // and 0x12), so the next pass reapplies the adapter and the layout manager.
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
            // Returns false, and changes nothing, for any id other than the four listed here.
            if (2 == variableId) {
                setAdapter((androidx.recyclerview.widget.RecyclerView.Adapter) variable);
        }
        else if (30 == variableId) {
                setLayoutManager((androidx.recyclerview.widget.RecyclerView.LayoutManager) variable);
        }
        else if (67 == variableId) {
                setViewModel((la.xinghui.hailuo.ui.download.detail.downloaded.DownloadedViewModel) variable);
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
            // Bit 0x1 marks only the adapter, so executeBindings leaves the layout manager alone
            // unless 0x2 or 0x10 is also set.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable la.xinghui.hailuo.ui.download.detail.downloaded.DownloadedViewModel ViewModel) {
    }
    @Override
    public void setLayoutManager(@Nullable androidx.recyclerview.widget.RecyclerView.LayoutManager LayoutManager) {
        this.layoutManager = LayoutManager;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    public void setItemDecoration(@Nullable androidx.recyclerview.widget.RecyclerView.ItemDecoration ItemDecoration) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock, so a setter that runs during this pass
        // sets fresh bits for the next pass instead of losing them.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = this.adapter;
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
        // Example: after setAdapter alone, dirtyFlags is 0x1. 0x1 & 0x11 is nonzero, so the
        // adapter is rebound; 0x1 & 0x12 is zero, so the layout manager is not reset.
        if ((dirtyFlags & 0x11L) != 0) {
            DataBindingAdapters.bindAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.recyclerView.setLayoutManager(layoutManager);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): adapter
        flag 1 (0x2L): layoutManager
        flag 4 (0x10L): null
    flag mapping end*/
}

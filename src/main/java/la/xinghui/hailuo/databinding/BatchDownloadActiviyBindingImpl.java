/*
 * Keeps a bit mask of what changed since the last pass: each setter and each of the two watched
 * observables sets its own bit, and executeBindings reads and clears the mask, then redoes only
 * the view updates whose inputs changed. The view model's selectAll flag and selectedItems list
 * are observed through registration slots 0 and 1, so changing either updates the screen without a
 * new setViewModel call. Clicks go through three reused stub listeners that forward to the view
 * model.
 */
package la.xinghui.hailuo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import la.xinghui.hailuo.ui.download.batch.BatchDownloadItem;
import la.xinghui.hailuo.ui.download.batch.BatchDownloadViewModel;
import la.xinghui.hailuo.util.DataBindingAdapters;

/**
 * Binds BatchDownloadViewModel to layout activity_batch_download: back, select-all and download
 * clicks, the selection count in the title, the bottom bar and the list.
 */
public class BatchDownloadActiviyBindingImpl extends BatchDownloadActiviyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // listeners
    private BackClickListener mViewModelOnBackClick;
    private SelectAllClickListener mViewModelOnSelectAllClick;
    private DownloadClickListener mViewModelOnDownloadClick;

    /**
     * mapBindings returns seven views by index: 0 root, 1 back, 2 title, 3 select-all, 4 list, 5
     * bottom bar, 6 download, matching the casts below.
     */
    public BatchDownloadActiviyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BatchDownloadActiviyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable slots: selectAll and selectedItems.
        super(bindingComponent, root, 2
            , (ImageView) bindings[1]
            , (RelativeLayout) bindings[5]
            , (TextView) bindings[6]
            , (RecyclerView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.backButton.setTag(null);
        this.bottomBar.setTag(null);
        this.downloadButton.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.selectAllView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask executeBindings tests (0x33, 0x31, 0x30, 0x32, 0x24,
                // 0x28), so a full invalidation reruns every block, as the first pass after the
                // constructor does.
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
        // Each id is the one its setter passes to notifyPropertyChanged; any other id returns
        // false, meaning this layout has no such variable.
        if (2 == variableId) {
            setAdapter((RecyclerView.Adapter) variable);
        }
        else if (30 == variableId) {
            setLayoutManager((RecyclerView.LayoutManager) variable);
        }
        else if (67 == variableId) {
            setViewModel((BatchDownloadViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
        synchronized(this) {
            // Bit 0x4 reruns only the adapter block (mask 0x24).
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        synchronized(this) {
            // Bit 0x8 reruns only the layout manager block (mask 0x28).
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable BatchDownloadViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x10 is in masks 0x31, 0x30 and 0x32, so a new view model reruns the select-all
            // text, the listeners and the selected-items views, but not the adapter or layout
            // manager.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 for
        // selectAll, 1 for selectedItems.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSelectAll((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelSelectedItems((ObservableArrayList<BatchDownloadItem>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSelectAll(ObservableBoolean viewModelSelectAll, int fieldId) {
        // Only changes reported as BR._all mark the slot dirty; returning true means a rebind is
        // needed.
        if (fieldId == la.xinghui.hailuo.BR._all) {
            synchronized(this) {
                    // Bit 0x1 reruns only the select-all text (mask 0x31).
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedItems(ObservableArrayList<BatchDownloadItem> viewModelSelectedItems, int fieldId) {
        if (fieldId == la.xinghui.hailuo.BR._all) {
            synchronized(this) {
                    // Bit 0x2 reruns only the bottom bar and title (mask 0x32).
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change arriving during this
            // pass sets a fresh bit and is bound on the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecyclerView.Adapter adapter = mAdapter;
        RecyclerView.LayoutManager layoutManager = mLayoutManager;
        BatchDownloadViewModel viewModel = mViewModel;
        ObservableBoolean viewModelSelectAll = null;
        boolean viewModelSelectAllGet = false;
        String viewModelGetSelectAllText = null;
        ObservableArrayList<BatchDownloadItem> viewModelSelectedItems = null;
        BackClickListener viewModelOnBackClick = null;
        SelectAllClickListener viewModelOnSelectAllClick = null;
        DownloadClickListener viewModelOnDownloadClick = null;

        // 0x33 covers every bit that involves the view model; an adapter or layout-manager change
        // alone (0x4 or 0x8) skips all view-model reads.
        if ((dirtyFlags & 0x33L) != 0) {

            if ((dirtyFlags & 0x31L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.selectAll
                        viewModelSelectAll = viewModel.selectAll;
                    }
                    // Registering the current flag in slot 0 replaces the earlier one, so after
                    // setViewModel only the new model is watched; null drops the registration.
                    updateRegistration(0, viewModelSelectAll);

                    if (viewModelSelectAll != null) {
                        // read viewModel.selectAll.get()
                        viewModelSelectAllGet = viewModelSelectAll.get();
                    }
                    if (viewModel != null) {
                        // read viewModel.getSelectAllText(viewModel.selectAll.get())
                        viewModelGetSelectAllText = viewModel.getSelectAllText(viewModelSelectAllGet);
                    }
            }
            if ((dirtyFlags & 0x30L) != 0) {
                    // The stubs are created on first use and then only re-pointed at the current
                    // view model; with no view model all three stay null and the buttons lose
                    // their listeners below.
                    if (viewModel != null) {
                        viewModelOnBackClick = (((mViewModelOnBackClick == null) ? (mViewModelOnBackClick = new BackClickListener()) : mViewModelOnBackClick).setValue(viewModel));
                        viewModelOnSelectAllClick = (((mViewModelOnSelectAllClick == null) ? (mViewModelOnSelectAllClick = new SelectAllClickListener()) : mViewModelOnSelectAllClick).setValue(viewModel));
                        viewModelOnDownloadClick = (((mViewModelOnDownloadClick == null) ? (mViewModelOnDownloadClick = new DownloadClickListener()) : mViewModelOnDownloadClick).setValue(viewModel));
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.selectedItems
                        viewModelSelectedItems = viewModel.selectedItems;
                    }
                    // Slot 1 watches the current list, so adding or removing a selection sets bit
                    // 0x2.
                    updateRegistration(1, viewModelSelectedItems);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x30L) != 0) {
            this.backButton.setOnClickListener(viewModelOnBackClick);
            this.downloadButton.setOnClickListener(viewModelOnDownloadClick);
            this.selectAllView.setOnClickListener(viewModelOnSelectAllClick);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // Both adapters get the list, which is null when there is no view model.
            DataBindingAdapters.bindShowDownload(this.bottomBar, viewModelSelectedItems);
            DataBindingAdapters.bindChooseText(this.titleView, viewModelSelectedItems);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            DataBindingAdapters.bindAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.recyclerView.setLayoutManager(layoutManager);
        }
        // Example: tapping select-all flips viewModel.selectAll, onFieldChange sets 0x1, and only
        // the reads under 0x31 and this setText run.
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.selectAllView, viewModelGetSelectAllText);
        }
    }
    // Listener Stub Implementations
    public static class BackClickListener implements View.OnClickListener{
        private BatchDownloadViewModel value;
        public BackClickListener setValue(BatchDownloadViewModel value) {
            this.value = value;
            // Returning null for a null model lets the result go straight to setOnClickListener
            // and clear the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onBackClick(arg0);
        }
    }
    public static class SelectAllClickListener implements View.OnClickListener{
        private BatchDownloadViewModel value;
        public SelectAllClickListener setValue(BatchDownloadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onSelectAllClick(arg0);
        }
    }
    public static class DownloadClickListener implements View.OnClickListener{
        private BatchDownloadViewModel value;
        public DownloadClickListener setValue(BatchDownloadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onDownloadClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.selectAll
        flag 1 (0x2L): viewModel.selectedItems
        flag 2 (0x4L): adapter
        flag 3 (0x8L): layoutManager
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
    //end
}

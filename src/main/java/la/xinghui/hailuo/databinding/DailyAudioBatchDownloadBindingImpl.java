/*
 * Implements the batch download binding. Setters and observable callbacks set bits in mDirtyFlags
 * and request a rebind, and executeBindings turns the collected bits into view updates. The view
 * model supplies three click handlers, the select-all label text and two observed values,
 * selectAll and selectedItems. These are registered in slots 0 and 1, so their changes come back
 * through onFieldChange. The adapter, layout manager and sticky header decoration go straight to
 * the RecyclerView. Each apply step checks a mask of the bits it depends on, so one change touches
 * only the views it affects.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.ui.download.batch.BatchDownloadViewModel;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class DailyAudioBatchDownloadBindingImpl extends DailyAudioBatchDownloadBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.avoscloud.leanchatlib.R.id.headLayout, 7);
        sViewsWithIds.put(R.id.titleView, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.TextView titleView;
    // listeners
    private DownloadClickListener downloadListener;
    private SelectAllClickListener selectAllListener;
    private DeleteClickListener deleteListener;

    public DailyAudioBatchDownloadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DailyAudioBatchDownloadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two observed fields: slot 0 tracks viewModel.selectAll and slot 1 tracks
        // viewModel.selectedItems, and both are registered in executeBindings.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.Button) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            );
        this.selectAllView.setTag(null);
        this.recyclerView.setTag(null);
        this.deleteButton.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The private titleView comes from slot 5, and it is the view whose text executeBindings
        // sets from the selected items.
        this.titleView = (android.widget.TextView) bindings[5];
        this.titleView.setTag(null);
        this.bottomBar.setTag(null);
        this.downloadButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x80 is part of every mask in executeBindings, so a full refresh runs each
                // read step and each apply step once.
                mDirtyFlags = 0x80L;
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
        // Each accepted variable id goes to its typed setter; an id not listed here returns false.
        if (2 == variableId) {
            setAdapter((androidx.recyclerview.widget.RecyclerView.Adapter) variable);
        }
        else if (30 == variableId) {
            setLayoutManager((androidx.recyclerview.widget.RecyclerView.LayoutManager) variable);
        }
        else if (67 == variableId) {
            setViewModel((la.xinghui.hailuo.ui.download.batch.BatchDownloadViewModel) variable);
        }
        else if (60 == variableId) {
            setHeaderDecoration((com.avoscloud.leanchatlib.base.adapter.sticky_header.sticky.StickyRecyclerHeadersDecoration) variable);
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
            // Each setter owns one bit: adapter 0x4, layout manager 0x8, view model 0x10 and
            // header decoration 0x20.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setLayoutManager(@Nullable androidx.recyclerview.widget.RecyclerView.LayoutManager LayoutManager) {
        this.layoutManager = LayoutManager;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    public void setItemDecoration(@Nullable androidx.recyclerview.widget.RecyclerView.ItemDecoration ItemDecoration) {
    }
    @Override
    public void setViewModel(@Nullable la.xinghui.hailuo.ui.download.batch.BatchDownloadViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 lies in the 0x91, 0x90 and 0x92 masks. So after a new view model is set,
            // the next pass re-reads selectAll and selectedItems from it, moves both registrations
            // and rebinds the three click handlers.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }
    @Override
    public void setHeaderDecoration(@Nullable com.avoscloud.leanchatlib.base.adapter.sticky_header.sticky.StickyRecyclerHeadersDecoration HeaderDecoration) {
        this.headerDecoration = HeaderDecoration;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings; a callback for any
        // other slot is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSelectAll((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelSelectedItems((androidx.databinding.ObservableArrayList<la.xinghui.hailuo.ui.download.batch.BatchDownloadItem>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSelectAll(androidx.databinding.ObservableBoolean ViewModelSelectAll, int fieldId) {
        // Only field id 0 marks the select-all bit; other ids leave the flags untouched and return
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedItems(androidx.databinding.ObservableArrayList<la.xinghui.hailuo.ui.download.batch.BatchDownloadItem> ViewModelSelectedItems, int fieldId) {
        // A change to the selected-items list arrives here and marks bit 0x2, which refreshes the
        // title count and the bottom bar.
        if (fieldId == 0) {
            synchronized(this) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = this.adapter;
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
        la.xinghui.hailuo.ui.download.batch.BatchDownloadViewModel viewModel = this.viewModel;
        androidx.databinding.ObservableBoolean viewModelSelectAll = null;
        SelectAllClickListener viewModelSelectAllListener = null;
        java.lang.String viewModelSelectAllTextSelectAll = null;
        androidx.databinding.ObservableArrayList<la.xinghui.hailuo.ui.download.batch.BatchDownloadItem> viewModelSelectedItems = null;
        boolean viewModelSelectAllGet = false;
        DeleteClickListener viewModelDeleteListener = null;
        DownloadClickListener viewModelDownloadListener = null;
        com.avoscloud.leanchatlib.base.adapter.sticky_header.sticky.StickyRecyclerHeadersDecoration headerDecoration = this.headerDecoration;

        // 0x93 groups every bit that requires reading the view model: selectAll, selectedItems,
        // the view model itself and a full refresh.
        if ((dirtyFlags & 0x93L) != 0) {


            if ((dirtyFlags & 0x91L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.selectAll
                        viewModelSelectAll = viewModel.selectAll;
                    }
                // Re-registering slot 0 with the current ObservableBoolean, or with null when
                // there is no view model, moves the listener off any previous view model.
                updateRegistration(0, viewModelSelectAll);


                    if (viewModelSelectAll != null) {
                        // read viewModel.selectAll.get()
                        viewModelSelectAllGet = viewModelSelectAll.get();
                    }

                    // When selectAll is null the label text is computed for false, so the label is
                    // built as for the unselected state.
                    if (viewModel != null) {
                        // read viewModel.getSelectAllText(viewModel.selectAll.get())
                        viewModelSelectAllTextSelectAll = viewModel.getSelectAllText(viewModelSelectAllGet);
                    }
            }
            // With no view model, the three listener locals stay null, and the apply step below
            // clears the click handlers of all three views.
            if ((dirtyFlags & 0x90L) != 0 && viewModel != null) {
                // listener instances are created once and rebound to the current view model
                if (this.downloadListener == null) {
                    this.downloadListener = new DownloadClickListener();
                }
                viewModelDownloadListener = this.downloadListener.setValue(viewModel);

                if (this.selectAllListener == null) {
                    this.selectAllListener = new SelectAllClickListener();
                }
                viewModelSelectAllListener = this.selectAllListener.setValue(viewModel);

                if (this.deleteListener == null) {
                    this.deleteListener = new DeleteClickListener();
                }
                viewModelDeleteListener = this.deleteListener.setValue(viewModel);
            }
            if ((dirtyFlags & 0x92L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.selectedItems
                        viewModelSelectedItems = viewModel.selectedItems;
                    }
                // Slot 1 follows the same pattern: the listener follows the current view model's
                // list, or is removed when there is none.
                updateRegistration(1, viewModelSelectedItems);
            }
        }
        // Click handlers are reapplied only when the view model changes or on a full refresh,
        // never on select-all or selection changes alone.
        if ((dirtyFlags & 0x90L) != 0) {

            this.selectAllView.setOnClickListener(viewModelSelectAllListener);
            this.deleteButton.setOnClickListener(viewModelDeleteListener);
            this.downloadButton.setOnClickListener(viewModelDownloadListener);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            DataBindingAdapters.bindAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x88L) != 0) {

            this.recyclerView.setLayoutManager(layoutManager);
        }
        // Example: setting only a header decoration sets 0x20. Since 0x20 & 0x93 is 0, no view
        // model values are read, and only this step matches, because 0x20 & 0xa0 = 0x20.
        if ((dirtyFlags & 0xa0L) != 0) {

            DataBindingAdapters.bindStickyDecoration(this.recyclerView, headerDecoration);
        }
        // Example: adding an item to selectedItems sets 0x2. Since 0x2 & 0x92 = 0x2, the title and
        // bottom bar update, while 0x2 & 0x91 and 0x2 & 0x90 are both 0, leaving the select-all
        // text and click handlers alone.
        if ((dirtyFlags & 0x92L) != 0) {

            DataBindingAdapters.bindChooseText(this.titleView, viewModelSelectedItems);
            DataBindingAdapters.bindShowDownload(this.bottomBar, viewModelSelectedItems);
        }
        // 0x91 includes selectAll, so the select-all text follows each select-all toggle.
        if ((dirtyFlags & 0x91L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectAllView, viewModelSelectAllTextSelectAll);
        }
    }
    // Listener Stub Implementations
    public static class SelectAllClickListener implements android.view.View.OnClickListener{
        private BatchDownloadViewModel value;
        /**
         * Returns null when given null, so the caller can pass the result straight to
         * setOnClickListener and clear the handler; otherwise the same instance is reused with its
         * new target.
         */
        public SelectAllClickListener setValue(BatchDownloadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onSelectAllClick on the view model held since the last
            // setValue call.
            this.value.onSelectAllClick(arg0); 
        }
    }
    public static class DeleteClickListener implements android.view.View.OnClickListener{
        private BatchDownloadViewModel value;
        public DeleteClickListener setValue(BatchDownloadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onDeleteClick on the view model held since the last
            // setValue call.
            this.value.onDeleteClick(arg0); 
        }
    }
    public static class DownloadClickListener implements android.view.View.OnClickListener{
        private BatchDownloadViewModel value;
        public DownloadClickListener setValue(BatchDownloadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onDownloadClick on the view model held since the last
            // setValue call.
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
        flag 5 (0x20L): headerDecoration
        flag 7 (0x80L): null
    flag mapping end*/
}

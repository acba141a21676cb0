/*
 * Connects the pause and cancel rows to a DownloadingPresenter and keeps the pause row's label in
 * step with the presenter's observable saved flag. setViewModel sets bit 0x2, and a change of the
 * saved flag sets 0x1 through onFieldChange. executeBindings recomputes the label under mask 0x7
 * but reattaches the click listeners only under 0x6. The two listener objects are created once and
 * reused, and each setPresenter call points them at the current presenter.
 */
package la.xinghui.hailuo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DownloadingFragmentBindingImpl extends DownloadingFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives two view ids fixed slots in the array that mapBindings fills.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(la.xinghui.hailuo.R.id.pause_layout, 4);
        sViewsWithIds.put(la.xinghui.hailuo.R.id.list, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    private ActionClickListener mActionListener;
    private ToggleClickListener mToggleListener;

    public DownloadingFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, as the constructor casts them: 0 is the root, 1 the cancel row, 2 the pause
        // label, 3 the pause row, 4 the loading layout and 5 the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DownloadingFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.avoscloud.leanchatlib.loadandretry.LoadingLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.cancelLayout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.pauseLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls within both 0x7 and 0x6, so the next executeBindings sets the label
                // and both click listeners.
                mDirtyFlags = 0x4L;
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
            if (67 == variableId) {
                setViewModel((la.xinghui.hailuo.ui.download.detail.downloading.DownloadingPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable la.xinghui.hailuo.ui.download.detail.downloading.DownloadingPresenter ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePauseFlag((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangePauseFlag(androidx.databinding.ObservableBoolean PauseFlag, int fieldId) {
        // Only BR._all marks the saved flag dirty; any other field id is ignored and returns
        // false.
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
            mDirtyFlags = 0;
        }
        la.xinghui.hailuo.ui.download.detail.downloading.DownloadingPresenter viewModel = mViewModel;
        androidx.databinding.ObservableBoolean viewModelPause = null;
        java.lang.String pauseText = null;
        ActionClickListener viewModelOnDeleteAllClick;
        ToggleClickListener viewModelOnSaveClick;

        if ((dirtyFlags & 0x7L) != 0) {
            // With no presenter, both listeners are null, so setOnClickListener below removes any
            // handler left from an earlier presenter. A flag-only pass (0x1) also takes this
            // branch, but the nulls are never applied, because 0x1 & 0x6 is zero.
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                // The listener is created on first use and reused afterwards. For a non-null
                // presenter, setPresenter returns the listener itself.
                viewModelOnDeleteAllClick = (((mActionListener == null) ? (mActionListener = new ActionClickListener()) : mActionListener).setPresenter(viewModel));
                viewModelOnSaveClick = (((mToggleListener == null) ? (mToggleListener = new ToggleClickListener()) : mToggleListener).setPresenter(viewModel));
            }
            else {
                viewModelOnDeleteAllClick = null;
                viewModelOnSaveClick = null;
            }
            if (viewModel != null) {
                viewModelPause = viewModel.saved;
            }
            boolean viewModelPauseGet = false;
            // Registering slot 0 again on each pass moves the observer to the current presenter's
            // saved flag, or drops it when there is none.
            updateRegistration(0, viewModelPause);
            if (viewModelPause != null) {
                viewModelPauseGet = viewModelPause.get();
            }
            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= viewModelPauseGet ? 0x10L : 0x8L;
            }
            // A true flag selects the first string resource and false selects the second; a
            // missing presenter or flag counts as false.
            pauseText = viewModelPauseGet ? mboundView2.getResources().getString(2131821253) : mboundView2.getResources().getString(2131821422);
        }
        else {
            viewModelOnDeleteAllClick = null;
            viewModelOnSaveClick = null;
        }
        // Example: toggling the saved flag gives dirtyFlags 0x1. 0x1 & 0x7 is nonzero, so the
        // label is rewritten; 0x1 & 0x6 is zero, so the click listeners stay as they are.
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, pauseText);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.pauseLayout.setOnClickListener(viewModelOnSaveClick);
            this.cancelLayout.setOnClickListener(viewModelOnDeleteAllClick);
        }
    }
    // Listener Stub Implementations
    public static class ToggleClickListener implements android.view.View.OnClickListener{
        /**
         * The presenter that receives clicks; each setPresenter call replaces it.
         */
        private la.xinghui.hailuo.ui.download.detail.downloading.DownloadingPresenter value;
        /**
         * Returning null for a null presenter means the row gets no listener, rather than one
         * whose onClick would call through a null reference.
         */
        public ToggleClickListener setPresenter(la.xinghui.hailuo.ui.download.detail.downloading.DownloadingPresenter value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to the pause row; passes the clicked view to the presenter's onSaveClick.
            this.value.onSaveClick(arg0);
        }
    }
    public static class ActionClickListener implements android.view.View.OnClickListener{
        private la.xinghui.hailuo.ui.download.detail.downloading.DownloadingPresenter value;
        public ActionClickListener setPresenter(la.xinghui.hailuo.ui.download.detail.downloading.DownloadingPresenter value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to the cancel row; passes the clicked view to the presenter's
            // onDeleteAllClick.
            this.value.onDeleteAllClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.pause
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): viewModel.pause.get() is false
        flag 4 (0x10L): viewModel.pause.get() is true
    flag mapping end*/
}

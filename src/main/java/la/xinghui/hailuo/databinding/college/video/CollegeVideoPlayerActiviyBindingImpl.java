/*
 * Connects a CollegeVideoPresenter to the player layout: the presenter's loaded flag shows or
 * hides the container, and showCommentDialog handles clicks on it. setViewModel, and changes to
 * the loaded observable, each set a bit in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock, then updates only the view properties whose bits
 * were set. Bit 0x1 means loaded changed, 0x2 means the presenter was replaced, and 0x4 is the
 * full refresh set by invalidateAll.
 */
package la.xinghui.hailuo.databinding.college.video;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.college.video.CollegeVideoPresenter;

public class CollegeVideoPlayerActiviyBindingImpl extends CollegeVideoPlayerActiviyBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to slots in the bindings array that mapBindings fills. Slots 0 and 1,
        // the root and the container, are absent here and are found through their binding tags
        // instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131365142, 2);
        sViewsWithIds.put(R.id.ptr_frame, 3);
        sViewsWithIds.put(2131362395, 4);
        sViewsWithIds.put(2131363482, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // variables
    private PlayClickListener mViewModelPlayClickAndroidViewViewOnClickListener;

    public CollegeVideoPlayerActiviyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots hold the root plus the five views, and the private constructor picks them out
        // by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CollegeVideoPlayerActiviyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observable slot, which holds the presenter's
        // loaded flag.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.avoscloud.leanchatlib.loadandretry.LoadingLayout) bindings[5]
            , (la.xinghui.ptr_lib.PtrClassicFrameLayout) bindings[3]
            , (la.xinghui.hailuo.videoplayer.player.IjkVideoView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flags with the full-refresh bit, so the first
        // executeBindings sets both the visibility and the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough, since 0x4 alone falls inside both the 0x7 and 0x6
                // masks and so makes every branch run.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the view-model variable id is accepted; any other id leaves the binding untouched
        // and returns false.
        if (67 == variableId) {
            setViewModel((CollegeVideoPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable CollegeVideoPresenter ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 lies in both masks, so the next rebind refreshes the click listener as well
            // as the visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelStateChanged((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelStateChanged(androidx.databinding.ObservableBoolean ViewModelState, int fieldId) {
        switch (fieldId) {
            // Field id 0 marks the observable's value as changed. Only bit 0x1 is set, so the next
            // rebind recomputes visibility but leaves the click listener alone.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock, so a change that arrives during the
            // view updates sets fresh bits and leads to another pass instead of being lost.
            mDirtyFlags = 0;
        }
        int viewModelStateViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableBoolean viewModelState = null;
        boolean viewModelStateGet = false;
        CollegeVideoPresenter viewModelPlayClick = null;
        PlayClickListener viewModelPlayClickListener = null;
        CollegeVideoPresenter viewModel = this.viewModel;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.loaded
                    viewModelState = viewModel.loaded;
                }
                // Points observable slot 0 at the current presenter's loaded field, so later
                // toggles of it reach onFieldChange.
                updateRegistration(0, viewModelState);


                if (viewModelState != null) {
                    // read viewModel.loaded.get()
                    viewModelStateGet = viewModelState.get();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelStateGet) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModelState.get() ? View.VISIBLE : View.GONE
                viewModelStateViewVISIBLEViewGONE = ((viewModelStateGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {



                if (viewModel != null) {
                    // read viewModel
                    viewModelPlayClick = viewModel;
                }

                if(viewModelPlayClick != null) {
                    // read viewModel::showCommentDialog
                    if (mViewModelPlayClickAndroidViewViewOnClickListener == null) {
                        // The listener object is created once and reused; each rebind only points
                        // it at the current presenter.
                        mViewModelPlayClickAndroidViewViewOnClickListener = new PlayClickListener();
                    }
                    // This runs only for a non-null presenter. With no presenter,
                    // viewModelPlayClickListener stays null and the container gets no click
                    // listener.
                    viewModelPlayClickListener = mViewModelPlayClickAndroidViewViewOnClickListener.setValue(viewModelPlayClick);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.container.setOnClickListener(viewModelPlayClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.container.setVisibility(viewModelStateViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class PlayClickListener implements android.view.View.OnClickListener{
        private CollegeVideoPresenter value;
        /**
         * Returns this only when a presenter is given, and executeBindings installs whatever this
         * returns.
         */
        public PlayClickListener setValue(CollegeVideoPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here, because executeBindings installs this listener only after
            // calling setValue with a non-null presenter.
            this.value.showCommentDialog(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loaded
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}

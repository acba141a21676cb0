/*
 * Binds a ScholarDetailPresenter and a layout manager to the detail screen. The presenter's title,
 * hasPromotion and loadState observables are registered as local fields 0, 1 and 2. Changes to
 * them, like calls to the two setters, set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears the flags, rereads only the values whose bits are set, and
 * re-registers the observables so a swapped presenter is followed. It then updates the header
 * title, the loading status, the layout manager, and the container's click handler and visibility.
 * Bits 0x1, 0x2 and 0x4 stand for the observables, 0x8 for the layout manager, 0x10 for the
 * presenter and 0x20 for a full invalidation.
 */
package la.xinghui.hailuo.databinding.album.scholar;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.album.scholar.ScholarDetailPresenter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.hailuo.util.DataBindingAdapters;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class ScholarDetailActivityBindingImpl extends ScholarDetailActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the refresh frame is found by id, in slot 5. The other slots come from binding
        // tags.
        sViewsWithIds.put(R.id.ptr_frame, 5);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    @Nullable
    private ClickListener mViewModelOnShareClickAndroidViewViewOnClickListener;

    public ScholarDetailActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ScholarDetailActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed fields are reserved: title, hasPromotion and loadState.
        super(bindingComponent, root, 3
                , (ObservableRecyclerView) bindings[2]
                , (HeaderLayout) bindings[3]
                , (LoadingLayout) bindings[1]
                , (PtrClassicFrameLayout) bindings[5]
                , (RelativeLayout) bindings[4]
        );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.headerLayout.setTag(null);
        this.loadingLayout.setTag(null);
        this.contentContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 appears in every mask that executeBindings tests (0x37, 0x28, 0x31, 0x34, 0x30
            // and 0x32), so it refreshes every view.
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
        // 30 and 67 are the same ids that the two setters announce through notifyPropertyChanged.
        // Other ids return false.
        if (30 == variableId) {
            setLayoutManager((RecyclerView.LayoutManager) variable);
        }
        else if (67 == variableId) {
            setViewModel((ScholarDetailPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLayoutManager(@Nullable RecyclerView.LayoutManager LayoutManager) {
        // The layout manager is not registered for observation, so it is only applied again when
        // this setter or invalidateAll runs.
        this.mLayoutManager = LayoutManager;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable ScholarDetailPresenter ViewModel) {
        // Bit 0x10 reaches every view derived from the presenter, because 0x30, 0x31, 0x32, 0x34
        // and 0x37 all include it. The observables are re-registered from the new presenter during
        // the next pass.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field ids match the updateRegistration calls in executeBindings: 0 is title, 1
        // is hasPromotion and 2 is loadState.
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onFlagChanged((ObservableBoolean) object, fieldId);
            case 2 :
                return onCountChanged((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onTitleChanged(ObservableField<java.lang.String> title, int fieldId) {
        // Field id 0 means the observable's value changed as a whole. Any other id is ignored, and
        // the same rule holds for the two handlers below.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onFlagChanged(ObservableBoolean flag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onCountChanged(ObservableInt count, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags inside the lock lets changes that arrive during the pass
        // schedule a new one instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = mLayoutManager;
        la.xinghui.hailuo.ui.album.scholar.ScholarDetailPresenter viewModel = mViewModel;
        int viewModelLoadStateGet = 0;
        ObservableField<java.lang.String> viewModelTitle = null;
        ObservableBoolean viewModelHasPromotion = null;
        ObservableInt viewModelLoadState = null;
        java.lang.String viewModelTitleGet = null;
        boolean viewModelHasPromotionGet = false;
        la.xinghui.hailuo.databinding.album.scholar.ScholarDetailActivityBindingImpl.ClickListener viewModelOnShareClickAndroidViewViewOnClickListener = null;
        int viewModelHasPromotionViewVISIBLEViewGONE = 0;

        // 0x37 covers every source except the layout manager, so a change to the layout manager
        // alone (0x8) skips all presenter reads.
        if ((dirtyFlags & 0x37L) != 0) {


            // The title is reread on a title change (0x1), a new presenter (0x10) or a full
            // invalidation (0x20).
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.title;
                    }
                    // Registering even a null observable replaces what slot 0 held, so an old
                    // presenter's title stops triggering rebinds.
                    updateRegistration(0, viewModelTitle);
                    if (viewModelTitle != null) {
                        viewModelTitleGet = viewModelTitle.get();
                    }
            }
            if ((dirtyFlags & 0x30L) != 0) {

                    // With a null presenter the listener stays null, and the container's click
                    // handler is cleared below.
                    if (viewModel != null) {
                        // read viewModel::onShareClick
                        viewModelOnShareClickAndroidViewViewOnClickListener = (((mViewModelOnShareClickAndroidViewViewOnClickListener == null) ? (mViewModelOnShareClickAndroidViewViewOnClickListener = new ClickListener()) : mViewModelOnShareClickAndroidViewViewOnClickListener).setValue(viewModel));
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasPromotion
                        viewModelHasPromotion = viewModel.hasPromotion;
                    }
                    updateRegistration(1, viewModelHasPromotion);
                    if (viewModelHasPromotion != null) {
                        viewModelHasPromotionGet = viewModelHasPromotion.get();
                    }
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelHasPromotionGet) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read viewModel.hasPromotion ? View.VISIBLE : View.GONE
                    viewModelHasPromotionViewVISIBLEViewGONE = ((viewModelHasPromotionGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // A null presenter or a null loadState gives a status of 0.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loadState
                        viewModelLoadState = viewModel.loadState;
                    }
                    updateRegistration(2, viewModelLoadState);
                    if (viewModelLoadState != null) {
                        viewModelLoadStateGet = viewModelLoadState.get();
                    }
            }
        }
        // 0x28 means a layout manager change or a full invalidation. The manager may be null.
        if ((dirtyFlags & 0x28L) != 0) {

                this.recyclerView.setLayoutManager(layoutManager);
        }
        if ((dirtyFlags & 0x31L) != 0) {

                // The title may be null when the presenter or its title is missing, and it is
                // passed to bindHeaderTitle unchanged.
                DataBindingAdapters.bindHeaderTitle(this.headerLayout, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

                this.loadingLayout.setStatus(viewModelLoadStateGet);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            this.contentContainer.setOnClickListener(viewModelOnShareClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The container is shown only when hasPromotion holds true. A null presenter or a null
            // observable hides it with GONE.
            this.contentContainer.setVisibility(viewModelHasPromotionViewVISIBLEViewGONE);
        }
    }
    /**
     * Forwards clicks to the presenter's onShareClick. setValue returns null for a null presenter,
     * so no listener is installed in that case.
     */
    public static class ClickListener implements android.view.View.OnClickListener{
        private la.xinghui.hailuo.ui.album.scholar.ScholarDetailPresenter value;

        public ClickListener setValue(la.xinghui.hailuo.ui.album.scholar.ScholarDetailPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onShareClick(arg0);
        }
    }
    /**
     * The field starts with every bit set, and the constructor's invalidateAll replaces it with
     * 0x20.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

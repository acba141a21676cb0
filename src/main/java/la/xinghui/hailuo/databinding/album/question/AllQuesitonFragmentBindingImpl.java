/*
 * Binds the all-questions fragment layout to an AllQuestionsViewModel and to RecyclerView pieces
 * supplied from outside. Setters and observable field changes OR bits into mDirtyFlags and request
 * a rebind, and executeBindings applies only what those bits mark. Two observable fields are
 * registered: showContent toggles the empty layout, and loadState is passed to the loading layout.
 * A click on the rounded root frame calls the view model's onAddQuestionClick.
 */
package la.xinghui.hailuo.databinding.album.question;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.album.question.all.AllQuestionsViewModel;
import la.xinghui.hailuo.util.DataBindingAdapters;
import la.xinghui.ptr_lib.ObletoPtrFrameLayout;

public class AllQuesitonFragmentBindingImpl extends AllQuesitonFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the refresh layout is looked up by id, into slot 4. The loading layout is the
        // tagged layout root in slot 0, and the recycler, empty layout and rounded frame take
        // slots 1 to 3.
        sViewsWithIds.put(R.id.refresh_layout, 4);
    }
    // listeners
    private AllQuestionClickListener clickListener;

    public AllQuesitonFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AllQuesitonFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves slot 0 for showContent and slot 1 for loadState.
        super(bindingComponent, root, 2
            , (RoundFrameLayout) bindings[3]
            , (RecyclerView) bindings[1]
            , (LoadingLayout) bindings[0]
            , (ObletoPtrFrameLayout) bindings[4]
            , (RelativeLayout) bindings[2]
            );
        this.root.setTag(null);
        this.recyclerView.setTag(null);
        this.loadingLayout.setTag(null);
        this.emptyLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with the invalidate-all bit 0x40. Every mask in
        // executeBindings contains that bit, so the first pass binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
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
        // Ids match those each setter gives to notifyPropertyChanged: 2 for adapter, 30 for layout
        // manager, 67 for view model and 29 for item decoration. Any other id yields false.
        if (2 == variableId) {
            setAdapter((RecyclerView.Adapter) variable);
        }
        else if (30 == variableId) {
            setLayoutManager((RecyclerView.LayoutManager) variable);
        }
        else if (67 == variableId) {
            setViewModel((AllQuestionsViewModel) variable);
        }
        else if (29 == variableId) {
            setItemDecoration((RecyclerView.ItemDecoration) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter Adapter) {
        this.adapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setItemDecoration(@Nullable RecyclerView.ItemDecoration ItemDecoration) {
        this.itemDecoration = ItemDecoration;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setLayoutManager(@Nullable RecyclerView.LayoutManager LayoutManager) {
        this.layoutManager = LayoutManager;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable AllQuestionsViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 reaches the listener mask 0x50 and both field masks, 0x51 and 0x52. A new
            // view model therefore moves both registrations and rereads both values.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is showContent and slot 1 is loadState, matching the updateRegistration calls.
        // Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onEmptyChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onStatusChanged((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onEmptyChanged(ObservableBoolean ViewModelShowContent, int fieldId) {
        // fieldId 0 is the whole-value change an observable raises when it is set. It marks
        // showContent dirty (0x1) and returns true so a rebind is scheduled.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onStatusChanged(ObservableInt ViewModelLoadState, int fieldId) {
        // Marks loadState dirty (0x2) for the same whole-value change.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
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
            // Copy and reset under the lock. Changes that arrive during the view updates below set
            // new bits and cause another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = this.adapter;
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
        AllQuestionsViewModel viewModel = this.viewModel;
        int visibilityRootAndroidIntFalseViewGONEViewVISIBLE = 0;
        androidx.recyclerview.widget.RecyclerView.ItemDecoration itemDecoration = this.itemDecoration;
        boolean viewModelShowContent = false;
        int viewModelLoadState = 0;
        AllQuestionClickListener viewModelClickListenerBindViewModel = null;

        // 0x53 collects the bits whose work reads the view model: both observed fields, the view
        // model and invalidate-all. The recycler pieces are handled after this block.
        if ((dirtyFlags & 0x53L) != 0) {

            if ((dirtyFlags & 0x50L) != 0) {
                if (viewModel != null) {
                    // The single listener instance is reused and rebound. When the view model is
                    // null the listener stays null, which clears the root's click handler at the
                    // end.
                    viewModelClickListenerBindViewModel = ((clickListener == null) ? (clickListener = new AllQuestionClickListener()) : clickListener).bind(viewModel);
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                    androidx.databinding.ObservableBoolean ViewModelShowContent = null;

                if (viewModel != null) {
                    // read ViewModel::showContent
                    ViewModelShowContent = viewModel.showContent;
                }
                // Moves registration slot 0 to the current showContent field, or drops it when
                // there is none.
                updateRegistration(0, ViewModelShowContent);

                if (ViewModelShowContent != null) {
                    // read ViewModel::showContent.get()
                    viewModelShowContent = ViewModelShowContent.get();
                }
                // For example, showContent true makes the empty layout VISIBLE and records 0x100.
                // False, or a missing view model or field, makes it GONE and records 0x80.
                if(viewModelShowContent) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }

                    // read ViewModel::showContent ? View.VISIBLE : View.GONE
                    visibilityRootAndroidIntFalseViewGONEViewVISIBLE = ((viewModelShowContent) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x52L) != 0) {
                    androidx.databinding.ObservableInt ViewModelLoadState = null;

                if (viewModel != null) {
                    // read ViewModel::loadState
                    ViewModelLoadState = viewModel.loadState;
                }
                // Slot 1 follows loadState, and without that field the status stays 0.
                updateRegistration(1, ViewModelLoadState);

                if (ViewModelLoadState != null) {
                    // read ViewModel::loadState.get()
                    viewModelLoadState = ViewModelLoadState.get();
                }
            }
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.root.setOnClickListener(viewModelClickListenerBindViewModel);
        }
        // Each RecyclerView input has its own bit plus invalidate-all: 0x44 for the adapter, 0x60
        // for the decoration and 0x48 for the layout manager. Changing one leaves the others
        // alone.
        if ((dirtyFlags & 0x44L) != 0) {
            DataBindingAdapters.bindAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            DataBindingAdapters.bindItemDecoration(this.recyclerView, itemDecoration);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            this.recyclerView.setLayoutManager(layoutManager);
        }
        if ((dirtyFlags & 0x52L) != 0) {
            // The loadState integer goes unchanged to LoadingLayout.setStatus.
            this.loadingLayout.setStatus(viewModelLoadState);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            this.emptyLayout.setVisibility(visibilityRootAndroidIntFalseViewGONEViewVISIBLE);
        }
    }
    // Listener Stub Implementations
    public static class AllQuestionClickListener implements android.view.View.OnClickListener{
        /**
         * The view model targeted by clicks, replaced at each bind.
         */
        private AllQuestionsViewModel value;
        @Override
        public void onClick(android.view.View view) { 
            value.onAddQuestionClick(view); 
        }
        public AllQuestionClickListener bind(AllQuestionsViewModel value) {
            this.value = value;
            // A null view model yields a null listener, so the caller removes the click handler.
            return value == null ? null : this;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel.showContent
        0x2L: viewModel.loadState
        0x4L: adapter
        0x8L: layoutManager
        0x10L: viewModel
        0x20L: itemDecoration
        0x40L: invalidate all
        0x80L / 0x100L: viewModel.showContent false / true
    flag mapping end*/
}

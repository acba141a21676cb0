/*
 * Binds the answer-detail screen to an AnswerDetailPresenter, a RecyclerView adapter and a layout
 * manager. Each setter stores its variable, sets a bit in mDirtyFlags and requests a rebind. The
 * presenter's status and title observables are registered in slots 0 and 1, so their changes reach
 * onFieldChange and set bits too. executeBindings takes and clears those bits, works out
 * listeners, visibilities, the loading status and the header title for the dirty groups only, then
 * writes them to the views. Clicks pass through two small listener classes that call the presenter
 * current at the last rebind.
 */
package la.xinghui.hailuo.databinding.album.question;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.album.question.answer.AnswerDetailPresenter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.DataBindingAdapters;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class AnswerDetailActiviyBindingImpl extends AnswerDetailActiviyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // refreshLayout has an id but no bound expressions, so it is only located at slot 6 and
        // its tag is never cleared.
        sViewsWithIds.put(R.id.refreshLayout, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * This cached forwarder for the answer button is created once and re-pointed at the current
     * presenter on each rebind.
     */
    private AnswerDetailActiviyBindingImpl.AnswerSecondaryClickListener mViewModelShareAnswerAndroidViewViewOnClickListener;
    /**
     * This cached forwarder handles taps on the content layout and is reused the same way.
     */
    private AnswerDetailActiviyBindingImpl.AnswerPrimaryClickListener mViewModelShowCommentDialogAndroidViewViewOnClickListener;

    public AnswerDetailActiviyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AnswerDetailActiviyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two local fields: slot 0 holds the presenter's status and slot 1 holds its
        // title.
        super(bindingComponent, root, 2
            , (android.widget.RelativeLayout) bindings[5]
            , (HeaderLayout) bindings[1]
            , (com.avoscloud.leanchatlib.loadandretry.LoadingLayout) bindings[2]
            , (PtrClassicFrameLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.avoscloud.leanchatlib.view.roundview.RoundTextView) bindings[4]
            );
        this.contentLayout.setTag(null);
        this.headerLayout.setTag(null);
        this.loadingLayout.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.answerButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bit 0x20 is part of every group mask in executeBindings, so the next pass
                // rewrites every view.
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
        // Each known id is routed to its typed setter, and an unknown id returns false.
        boolean variableSet = true;
        if (30 == variableId) {
            setLayoutManager((androidx.recyclerview.widget.RecyclerView.LayoutManager) variable);
        }
        else if (2 == variableId) {
            setAdapter((androidx.recyclerview.widget.RecyclerView.Adapter) variable);
        }
        else if (67 == variableId) {
            setViewModel((la.xinghui.hailuo.ui.album.question.answer.AnswerDetailPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter Adapter) {
        // The adapter is not observed, so only this setter marks group 0x28 dirty.
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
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
    public void setViewModel(@Nullable la.xinghui.hailuo.ui.album.question.answer.AnswerDetailPresenter ViewModel) {
        // This only sets bit 0x10; the status and title observables are re-registered in
        // executeBindings when the presenter changes, not here.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds the status ObservableInt and slot 1 the title field, matching the
        // registrations made in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStatus((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStatus(androidx.databinding.ObservableInt ViewModelStatus, int fieldId) {
        // Field id 0 is the only change handled, and it dirties the status group, which also
        // drives the content-layout and button visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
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
            // The bits are taken and cleared under the lock, so a change arriving during the pass
            // schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecyclerView.LayoutManager layoutManager = mLayoutManager;
        RecyclerView.Adapter adapter = mAdapter;
        AnswerDetailPresenter viewModel = mViewModel;
        android.view.View.OnClickListener viewModelShareAnswerAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelShowCommentDialogAndroidViewViewOnClickListener = null;
        java.lang.String viewModelTitleGet = null;
        boolean viewModelHasLoaded = false;
        int viewModelStatusGet = 0;
        boolean viewModelStatusNotZero = false;
        int contentLayoutVisibility = 0;

        if ((dirtyFlags & 0x33L) != 0) {
            // Listeners are rebuilt only when the presenter itself changed or on a full rebind; a
            // null presenter leaves both null, which removes the click handlers.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                // read viewModel::shareAnswer
                viewModelShareAnswerAndroidViewViewOnClickListener = (((mViewModelShareAnswerAndroidViewViewOnClickListener == null) ? (mViewModelShareAnswerAndroidViewViewOnClickListener = new AnswerSecondaryClickListener()) : mViewModelShareAnswerAndroidViewViewOnClickListener).setValue(viewModel));
                // read viewModel::showCommentDialog
                viewModelShowCommentDialogAndroidViewViewOnClickListener = (((mViewModelShowCommentDialogAndroidViewViewOnClickListener == null) ? (mViewModelShowCommentDialogAndroidViewViewOnClickListener = new AnswerPrimaryClickListener()) : mViewModelShowCommentDialogAndroidViewViewOnClickListener).setValue(viewModel));
            }
            if ((dirtyFlags & 0x31L) != 0) {
                ObservableInt viewModelStatus = null;
                if (viewModel != null) {
                    // read viewModel.status
                    viewModelStatus = viewModel.status;
                    // read viewModel.hasLoaded
                    viewModelHasLoaded = viewModel.hasLoaded;
                }
                // Registering here moves the slot-0 listener to the current presenter's status,
                // and passing null unregisters it when there is no presenter.
                updateRegistration(0, viewModelStatus);
                // hasLoaded is a plain field rather than an observable, so a new value shows up
                // only when the status, the presenter or a full rebind dirties this group.
                if (viewModelHasLoaded) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
                if (viewModelStatus != null) {
                    // read viewModel.status.get()
                    viewModelStatusGet = viewModelStatus.get();
                }
                // For example, status 0 shows the content layout, while any other status such as 2
                // hides it and loadingLayout receives that same number.
                viewModelStatusNotZero = viewModelStatusGet != 0;
                if (viewModelStatusNotZero) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
                contentLayoutVisibility = (viewModelStatusNotZero) ? (View.GONE) : (View.VISIBLE);
            }
            if ((dirtyFlags & 0x32L) != 0) {
                ObservableField<java.lang.String> viewModelTitle = null;
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                }
                // The title is re-registered in slot 1 the same way, and a missing title field
                // leaves the header title null.
                updateRegistration(1, viewModelTitle);
                if (viewModelTitle != null) {
                    // read viewModel.title.get()
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
        }
        int answerButtonVisibility = 0;
        // For example, hasLoaded false with status 0 shows the button, while hasLoaded true with
        // status 0 hides it.
        if ((dirtyFlags & 0x31L) != 0) {
            // the answer button is hidden once loaded or while the status is non-zero
            boolean hideAnswerButton = viewModelHasLoaded || viewModelStatusNotZero;
            if (hideAnswerButton) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
            answerButtonVisibility = (hideAnswerButton) ? (View.GONE) : (View.VISIBLE);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.contentLayout.setOnClickListener(viewModelShowCommentDialogAndroidViewViewOnClickListener);
            this.answerButton.setOnClickListener(viewModelShareAnswerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.contentLayout.setVisibility(contentLayoutVisibility);
            // LoadingLayout receives the raw status value, which is 0 when there is no presenter
            // or status.
            this.loadingLayout.setStatus(viewModelStatusGet);
            this.answerButton.setVisibility(answerButtonVisibility);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            DataBindingAdapters.bindHeaderTitle(this.headerLayout, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // The adapter is attached through DataBindingAdapters.bindAdapter on its own bit, so
            // changing only the layout manager does not reattach it.
            DataBindingAdapters.bindAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.recyclerView.setLayoutManager(layoutManager);
        }
    }
    // dirty flags: 0x1 viewModel.status, 0x2 viewModel.title, 0x4 layoutManager, 0x8 adapter,
    // 0x10 viewModel, 0x20 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
/**
 * This forwards content-layout taps to showCommentDialog, and setValue returns null for a null
 * presenter so no handler gets attached.
 */
public static class AnswerPrimaryClickListener implements android.view.View.OnClickListener{
        private AnswerDetailPresenter value;
        public AnswerPrimaryClickListener setValue(AnswerDetailPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.showCommentDialog(arg0);
        }
    }
/**
 * This follows the same pattern for the answer button, forwarding its clicks to shareAnswer.
 */
public static class AnswerSecondaryClickListener implements android.view.View.OnClickListener{
        private AnswerDetailPresenter value;
        public AnswerSecondaryClickListener setValue(AnswerDetailPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.shareAnswer(arg0);
        }
    }
}

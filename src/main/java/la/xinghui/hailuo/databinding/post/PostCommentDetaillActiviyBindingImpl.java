/*
 * Binds a post comment detail layout to a PostCommentPresenter, a RecyclerView layout manager and
 * an adapter. Setters and observable-change callbacks only set bits in mDirtyFlags and ask for a
 * rebind. executeBindings later snapshots those bits, reads only the presenter values they cover,
 * and pushes the results into the views. Five presenter observables are tracked as local fields 0
 * to 4 through updateRegistration, so their changes come back through onFieldChange. Clicks go
 * through three small listener classes that are reused across rebinds and forward to whichever
 * presenter was last bound.
 */
package la.xinghui.hailuo.databinding.post;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.post.comment.PostCommentPresenter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.DataBindingAdapters;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class PostCommentDetaillActiviyBindingImpl extends PostCommentDetaillActiviyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the pull-to-refresh frame is located by resource id, and it lands at index 7 of the
        // bindings array. The other views are found through their tags, which the constructor
        // clears afterwards.
        sViewsWithIds.put(R.id.ptr_frame, 7);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // variables
    private ShareClickListener mPresenterOnShareClickAndroidViewViewOnClickListener;
    /**
     * Each listener is created on the first bind that has a presenter. After that it is re-pointed
     * with setValue, so the views keep the same listener object across rebinds.
     */
    private CommentDialogClickListener mPresenterShowCommentDialogAndroidViewViewOnClickListener;
    private LikeClickListener mPresenterLikePostAndroidViewViewOnClickListener;

    public PostCommentDetaillActiviyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests an 8-slot view array. The private constructor casts indices 0 to 7 as the root
        // RelativeLayout, header, list, reply bar, like button, more button, loading layout and
        // refresh frame.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PostCommentDetaillActiviyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observables this binding registers, which matches the local field
        // ids 0 to 4 used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 5
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (RecyclerView) bindings[2]
            , (ConstraintLayout) bindings[3]
            , (HeaderLayout) bindings[1]
            , (LoadingLayout) bindings[6]
            , (PtrClassicFrameLayout) bindings[7]
            );
        // Clears the tags that let mapBindings find these views. refreshLayout was located by id,
        // so it has no tag to clear here.
        this.likeButton.setTag(null);
        this.moreButton.setTag(null);
        this.recyclerView.setTag(null);
        this.replyLayout.setTag(null);
        this.headerLayout.setTag(null);
        this.loadingLayout.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first full bind, so the views receive values
        // even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because bit 0x100 alone is enough: every mask tested in
                // executeBindings includes it, so every branch runs. This also replaces the
                // all-ones starting value of mDirtyFlags, which the field initializer sets before
                // the constructor body runs.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means the views are behind, including a bit set by an observable
            // change since the last pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids fall through and return false, so a caller that sets variables generically
        // can tell this layout does not use that one.
        if (30 == variableId) {
            setLayoutManager((RecyclerView.LayoutManager) variable);
        }
        else if (2 == variableId) {
            setAdapter((RecyclerView.Adapter) variable);
        }
        else if (67 == variableId) {
            setPresenter((PostCommentPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLayoutManager(@Nullable RecyclerView.LayoutManager LayoutManager) {
        // Each setter stores the value, marks its own bit, notifies property listeners and
        // schedules a rebind. The views are not touched until executeBindings runs.
        this.mLayoutManager = LayoutManager;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setPresenter(@Nullable PostCommentPresenter Presenter) {
        // A new presenter sets 0x80, which every presenter-derived mask includes. The next pass
        // therefore rereads all five observables and re-registers them, which replaces observation
        // of the previous presenter's fields.
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps the local field id given to updateRegistration back to the observable it stands
        // for. These cases must stay in step with the ids used in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeLike((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeReplyVisible((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeCount((ObservableInt) object, fieldId);
            case 3 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeMoreVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLike(ObservableBoolean LikePresenterIsLiked, int fieldId) {
        // Field id 0 is what a set() on the observable reports for the whole value. Returning true
        // lets a rebind be scheduled; other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReplyVisible(ObservableBoolean ReplyVisiblePresenterHasContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * loadState is an ObservableInt, and a change to it marks bit 0x4. That bit appears only in
     * the loading-layout mask, so only the status is refreshed.
     */
    private boolean onChangeCount(ObservableInt CountPresenterLoadState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField<String> TitlePresenterTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMoreVisible(ObservableBoolean MoreVisiblePresenterHasShareConfig, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the bits under the lock. A change that arrives while the views
            // are being updated then sets fresh bits and triggers another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String titlePresenterTitleGet = null;
        boolean replyVisiblePresenterHasContentGet = false;
        int countPresenterLoadState = 0;
        RecyclerView.LayoutManager layoutManager = mLayoutManager;
        RecyclerView.Adapter adapter = mAdapter;
        boolean moreVisiblePresenterHasShareConfigGet = false;
        Drawable drawableLikeIcon = null;
        ShareClickListener presenterOnShareClickAndroidViewViewOnClickListener = null;
        CommentDialogClickListener presenterShowCommentDialogAndroidViewViewOnClickListener = null;
        LikeClickListener presenterLikePostAndroidViewViewOnClickListener = null;
        boolean nullablePresenterNullablePresenterIsLikedGet = false;
        int nullablePresenterNullablePresenterReplyVisibilityInt = 0;
        ObservableBoolean presenterIsLiked = null;
        PostCommentPresenter presenter = mPresenter;
        ObservableInt presenterLoadState = null;
        int nullablePresenterNullablePresenterHasShareConfigInt = 0;
        ObservableField<String> presenterTitle = null;
        ObservableBoolean presenterHasContent = null;
        int LikeIcon = 0;
        ObservableBoolean presenterHasShareConfig = null;

        // 0x19f covers every bit except those for the layout manager and the adapter. For example,
        // setAdapter alone leaves 0x40, and 0x40 & 0x19f is 0, so no presenter value is read and
        // only the adapter branch further down runs.
        if ((dirtyFlags & 0x19fL) != 0) {
            // Listeners are built only when the presenter changed or everything was invalidated,
            // and a presenter exists. With a null presenter they stay null, so the later
            // setOnClickListener calls remove click handling.
            if ((dirtyFlags & 0x180L) != 0 && presenter != null) {
                    // read presenter::onShareClick
                    presenterOnShareClickAndroidViewViewOnClickListener = ((mPresenterOnShareClickAndroidViewViewOnClickListener == null) ? (mPresenterOnShareClickAndroidViewViewOnClickListener = new ShareClickListener()) : mPresenterOnShareClickAndroidViewViewOnClickListener).setValue(presenter);
                    // read presenter::showCommentDialog
                    presenterShowCommentDialogAndroidViewViewOnClickListener = ((mPresenterShowCommentDialogAndroidViewViewOnClickListener == null) ? (mPresenterShowCommentDialogAndroidViewViewOnClickListener = new CommentDialogClickListener()) : mPresenterShowCommentDialogAndroidViewViewOnClickListener).setValue(presenter);
                    // read presenter::likePost
                    presenterLikePostAndroidViewViewOnClickListener = ((mPresenterLikePostAndroidViewViewOnClickListener == null) ? (mPresenterLikePostAndroidViewViewOnClickListener = new LikeClickListener()) : mPresenterLikePostAndroidViewViewOnClickListener).setValue(presenter);
            }
            if ((dirtyFlags & 0x181L) != 0) {
                    // read presenter.isLiked
                    presenterIsLiked = presenter != null ? presenter.isLiked : null;
                    // Registers isLiked as local field 0 so its later set() calls reach
                    // onChangeLike. With a null presenter the registration for that slot is
                    // cleared.
                    updateRegistration(0, presenterIsLiked);

                    // read presenter.isLiked.get()
                    nullablePresenterNullablePresenterIsLikedGet = (presenterIsLiked != null) ? presenterIsLiked.get() : false;
                if((dirtyFlags & 0x181L) != 0) {
                    if(nullablePresenterNullablePresenterIsLikedGet) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                    // Chooses one of two drawable resources by the liked state. A missing
                    // presenter or a missing isLiked counts as not liked.
                    LikeIcon = ((nullablePresenterNullablePresenterIsLikedGet) ? (2131230994) : (2131230995));
                    drawableLikeIcon = AppCompatResources.getDrawable(likeButton.getContext(), LikeIcon);
            }
            if ((dirtyFlags & 0x182L) != 0) {
                    // read presenter.hasContent
                    presenterHasContent = presenter != null ? presenter.hasContent : null;
                    updateRegistration(1, presenterHasContent);

                    // read presenter.hasContent.get()
                    replyVisiblePresenterHasContentGet = (presenterHasContent != null) ? presenterHasContent.get() : false;
                if((dirtyFlags & 0x182L) != 0) {
                    if(replyVisiblePresenterHasContentGet) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                    // The reply bar is shown only while hasContent is true. Otherwise it is
                    // removed from layout with GONE, including when there is no presenter.
                    nullablePresenterNullablePresenterReplyVisibilityInt = ((replyVisiblePresenterHasContentGet) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x184L) != 0) {
                    // read presenter.loadState
                    presenterLoadState = presenter != null ? presenter.loadState : null;
                    // loadState falls back to 0 when the presenter or the observable is null, and
                    // that value goes straight to LoadingLayout.setStatus.
                    updateRegistration(2, presenterLoadState);

                    // read presenter.loadState.get()
                    countPresenterLoadState = (presenterLoadState != null) ? presenterLoadState.get() : 0;
            }
            if ((dirtyFlags & 0x188L) != 0) {
                    // read presenter.title
                    presenterTitle = presenter != null ? presenter.title : null;
                    // A null title, or a null presenter, passes null on to the header binding
                    // adapter.
                    updateRegistration(3, presenterTitle);

                    // read presenter.title.get()
                    titlePresenterTitleGet = (presenterTitle != null) ? presenterTitle.get() : null;
            }
            if ((dirtyFlags & 0x190L) != 0) {
                    // read presenter.hasShareConfig
                    presenterHasShareConfig = presenter != null ? presenter.hasShareConfig : null;
                    updateRegistration(4, presenterHasShareConfig);

                    // read presenter.hasShareConfig.get()
                    moreVisiblePresenterHasShareConfigGet = (presenterHasShareConfig != null) ? presenterHasShareConfig.get() : false;
                if((dirtyFlags & 0x190L) != 0) {
                    if(moreVisiblePresenterHasShareConfigGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                    // The more button is visible only when hasShareConfig is true, and GONE
                    // otherwise.
                    nullablePresenterNullablePresenterHasShareConfigInt = ((moreVisiblePresenterHasShareConfigGet) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // All three listeners are rebound together whenever the presenter changes or everything is
        // invalidated.
        if ((dirtyFlags & 0x180L) != 0) {
            this.likeButton.setOnClickListener(presenterLikePostAndroidViewViewOnClickListener);
            this.moreButton.setOnClickListener(presenterOnShareClickAndroidViewViewOnClickListener);
            this.replyLayout.setOnClickListener(presenterShowCommentDialogAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.likeButton, drawableLikeIcon);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            this.moreButton.setVisibility(nullablePresenterNullablePresenterHasShareConfigInt);
        }
        // Both RecyclerView branches also run on invalidate-all through bit 0x100, and the layout
        // manager is applied before the adapter within a pass.
        if ((dirtyFlags & 0x120L) != 0) {
            this.recyclerView.setLayoutManager(layoutManager);
        }
        if ((dirtyFlags & 0x140L) != 0) {
            // The adapter is applied through the shared DataBindingAdapters helper, not by calling
            // setAdapter here.
            DataBindingAdapters.bindAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            this.replyLayout.setVisibility(nullablePresenterNullablePresenterReplyVisibilityInt);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            DataBindingAdapters.bindHeaderTitle(this.headerLayout, titlePresenterTitleGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            this.loadingLayout.setStatus(countPresenterLoadState);
        }
    }
    // Listener Stub Implementations
    public static class CommentDialogClickListener implements View.OnClickListener {
        private PostCommentPresenter value;
        /**
         * Returning null for a null presenter hands the view no listener at all. onClick therefore
         * only runs after value was set to a non-null presenter.
         */
        public CommentDialogClickListener setValue(PostCommentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.showCommentDialog(arg0);
        }
    }
    public static class LikeClickListener implements View.OnClickListener {
        private PostCommentPresenter value;
        public LikeClickListener setValue(PostCommentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.likePost(arg0);
        }
    }
    public static class ShareClickListener implements View.OnClickListener {
        private PostCommentPresenter value;
        public ShareClickListener setValue(PostCommentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onShareClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: presenter.isLiked
        0x2L: presenter.hasContent
        0x4L: presenter.loadState
        0x8L: presenter.title
        0x10L: presenter.hasShareConfig
        0x20L: layoutManager
        0x40L: adapter
        0x80L: presenter
        0x100L: invalidate all
        0x200L / 0x400L: hasShareConfig false / true
        0x800L / 0x1000L: isLiked false / true
        0x2000L / 0x4000L: hasContent false / true
    */
}

/*
 * Binds one CirclePostReplyView to a reply row: the author's avatar and its click listener, the
 * author name, a relative time, the reply text and the row background color. setPostReply
 * registers the reply as observed local field 0 and sets bit 0x1, a change of property 28 sets
 * 0x2, and invalidateAll sets 0x4. executeBindings takes a copy of those bits and clears them. It
 * then refreshes the text and avatar views under mask 0x5 and the background under 0x7, so a
 * change that affects only the background leaves the other views untouched.
 */
package la.xinghui.hailuo.databinding.circle;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.avoscloud.leanchatlib.utils.DateUtils;

import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.ui.circle.view.CircleBasicUserView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostReplyView;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class PostReplyItemBindingImpl extends PostReplyItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no id-only views, so all five slots come from tagged views.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // variables
    private long mDirtyFlags = -1L;
    /**
     * Created on first use and then reused; only the user it forwards to changes between passes.
     */
    private UserAvatarClickListener mCirclePostReplyViewAuthorOnUserAvatarClick;

    public PostReplyItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0, then the avatar, name, time and content views at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PostReplyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single observed local field is the reply itself, registered at index 0 in
        // setPostReply.
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.avatarView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.timeView.setTag(null);
        this.nameView.setTag(null);
        this.contentView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit layout: 0x1 means the reply was set or replaced, 0x2 means the background
                // color property changed, and 0x4 means a full rebind. 0x4 is part of both masks
                // used in executeBindings.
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
        // 27: post reply variable id
        if (27 == variableId) {
            setPostReply((CirclePostReplyView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPostReply(@Nullable CirclePostReplyView PostReply) {
        // Registering before storing moves the observation to the new reply right away, so later
        // property changes on it reach onChangePostReply. Passing a null reply stops the
        // observation.
        updateRegistration(0, PostReply);
        this.mPostReply = PostReply;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePostReply((CirclePostReplyView) object, fieldId);
        }
        return false;
    }
    private boolean onChangePostReply(CirclePostReplyView PostReply, int fieldId) {
        // 0: the whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 28: only the item background color is rebound
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        CirclePostReplyView postReply = mPostReply;
        CharSequence postReplyAuthorBuildUserName = null;
        UserAvatarClickListener postReplyAuthorOnUserAvatarClick = null;
        // 0x7 combines every input bit. The background depends on all of them, while the other
        // views ignore a change that sets only bit 0x2.
        long dirtyFlagsAnd0x7L = dirtyFlags & 0x7L;
        String postReplyContent;
        String postReplyDateFromToday;
        String postReplyAuthorAvatarFileUrl;
        ColorDrawable postReplyItemBgColor;
        if (dirtyFlagsAnd0x7L != 0L) {
            if ((dirtyFlags & 0x5L) != 0L) {
                long postReplyDate;
                CircleBasicUserView postReplyAuthor;
                // With no reply, the date is 0 and the content and author are null; the 0 date is
                // still passed to DateUtils.fromToday.
                if (postReply != null) {
                    postReplyDate = postReply.date;
                    postReplyContent = postReply.buildDetailViewReplyContent();
                    postReplyAuthor = postReply.author;
                } else {
                    postReplyDate = 0L;
                    postReplyContent = null;
                    postReplyAuthor = null;
                }
                postReplyDateFromToday = DateUtils.fromToday(postReplyDate);
                QNFile postReplyAuthorAvatar;
                if (postReplyAuthor != null) {
                    postReplyAuthorBuildUserName = postReplyAuthor.buildUserName();
                    postReplyAuthorAvatar = postReplyAuthor.avatar;
                    // A listener is attached only when an author exists, and it is reused from
                    // earlier passes.
                    UserAvatarClickListener userAvatarClickListener = this.mCirclePostReplyViewAuthorOnUserAvatarClick;
                    if (userAvatarClickListener == null) {
                        userAvatarClickListener = new UserAvatarClickListener();
                        this.mCirclePostReplyViewAuthorOnUserAvatarClick = userAvatarClickListener;
                    }
                    postReplyAuthorOnUserAvatarClick = userAvatarClickListener.setUser(postReplyAuthor);
                } else {
                    // With no author there is no avatar click listener, no name and no avatar URL.
                    postReplyAuthorOnUserAvatarClick = null;
                    postReplyAuthorBuildUserName = null;
                    postReplyAuthorAvatar = null;
                }
                postReplyAuthorAvatarFileUrl = postReplyAuthorAvatar != null ? postReplyAuthorAvatar.fileUrl : null;
            } else {
                postReplyAuthorAvatarFileUrl = null;
                postReplyDateFromToday = null;
                postReplyAuthorOnUserAvatarClick = null;
                postReplyContent = null;
            }
            // Recomputed whenever any bit is set, using color 0 when the reply is null. For
            // example, a change of property 28 sets only 0x2, so this line and the background
            // setter run while the views under 0x5 keep their current values.
            postReplyItemBgColor = Converters.convertColorToDrawable(postReply != null ? postReply.getItemBgColor() : 0);
        } else {
            postReplyAuthorBuildUserName = null;
            postReplyAuthorAvatarFileUrl = null;
            postReplyDateFromToday = null;
            postReplyItemBgColor = null;
            postReplyContent = null;
        }
        // Guarded by 0x5, so the placeholder nulls from the path where only 0x2 is set are never
        // pushed into the views.
        if ((dirtyFlags & 0x5L) != 0L) {
            this.avatarView.setOnClickListener(postReplyAuthorOnUserAvatarClick);
            DataBindingAdapters.bindUserAvatar(this.avatarView, postReplyAuthorAvatarFileUrl);
            TextViewBindingAdapter.setText(this.timeView, postReplyDateFromToday);
            TextViewBindingAdapter.setText(this.nameView, postReplyAuthorBuildUserName);
            DataBindingAdapters.bindIconLinkText(this.contentView, postReplyContent);
        }
        if (dirtyFlagsAnd0x7L != 0L) {
            ViewBindingAdapter.setBackground(this.mboundView0, postReplyItemBgColor);
        }
    }
    // Listener Stub Implementations
    public static class UserAvatarClickListener implements android.view.View.OnClickListener{
        /**
         * The author that avatar clicks are forwarded to.
         */
        private la.xinghui.hailuo.entity.ui.circle.view.CircleBasicUserView value;
        /**
         * Returns null for a null user, so the avatar gets no click listener; otherwise it returns
         * this instance for direct use with setOnClickListener.
         */
        public UserAvatarClickListener setUser(la.xinghui.hailuo.entity.ui.circle.view.CircleBasicUserView value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the author's onUserAvatarClick.
            this.value.onUserAvatarClick(arg0); 
        }
    }
}

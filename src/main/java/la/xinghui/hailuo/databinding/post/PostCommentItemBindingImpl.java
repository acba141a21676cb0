/*
 * Binds one comment list item to a CommentView. The bound views are the author avatar, name and
 * title, the time, the text and image content, a link view, the like count with a liked or unliked
 * icon, a reply count label and a list of replies. The comment is the only observed object (local
 * field 0). Each property change it reports becomes a separate dirty bit, so executeBindings
 * refreshes only the views tied to that property. A change to the whole comment, or
 * invalidate-all, reruns every branch, and avatar clicks are forwarded to the comment's author
 * through a reused listener.
 */
package la.xinghui.hailuo.databinding.post;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.post.AuthorView;
import la.xinghui.hailuo.entity.ui.post.CommentView;
import la.xinghui.hailuo.entity.ui.post.ReplyView;
import la.xinghui.hailuo.entity.ui.post.content.BaseContent;
import la.xinghui.hailuo.entity.ui.post.content.ImageContentView;
import la.xinghui.hailuo.ui.post.view.ReplyItemListView;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class PostCommentItemBindingImpl extends PostCommentItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are looked up by resource id; all bound views are located through their tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // variables
    private AuthorClickForwarder mAuthorOnUserAvatarClickAndroidViewViewOnClickListener;

    public PostCommentItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: index 0 is the root ConstraintLayout, and indices 1 to 10 are the views
        // cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PostCommentItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because only the comment itself is registered. Its nested
        // author and content objects are read directly and are not observed.
        super(bindingComponent, root, 1
            , (TextView) bindings[9]
            , (TextView) bindings[6]
            , (SimpleDraweeView) bindings[7]
            , (TextView) bindings[5]
            , (SimpleDraweeView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[8]
            , (ReplyItemListView) bindings[10]
            , (TextView) bindings[2]
            , (RoundTextView) bindings[3]
            );
        // Clears the tags that mapBindings used to find each view.
        this.repliesCountView.setTag(null);
        this.collegeLinkView.setTag(null);
        this.imageView.setTag(null);
        this.contentView.setTag(null);
        this.avatarView.setTag(null);
        this.likeView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.timeView.setTag(null);
        this.replyListView.setTag(null);
        this.nameView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is in every mask tested in executeBindings, so the first pass binds
                // every view.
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
        // Only this one variable id is handled; any other id returns false.
        if (27 == variableId) {
            setComment((CommentView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setComment(@Nullable CommentView Comment) {
        // Registering before storing means the new comment's property notifications reach
        // onChangeComment, and the previously held comment stops being observed.
        updateRegistration(0, Comment);
        this.mComment = Comment;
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
                return onChangeComment((CommentView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeComment(CommentView CommentContentImage, int fieldId) {
        // Id 0 means the whole comment changed, so it is treated like a newly set comment (0x1);
        // specific property ids map to narrower bits. For example, a change reported with id 33
        // sets 0x2, and 0x2 matches only the 0x23 mask. Just the like count text is rebuilt, while
        // the icon, author and content views are left alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 33) {
            // likeNum
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 31) {
            // like
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 51) {
            // replyCount
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 49) {
            // replies
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // Property ids not listed here cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshots and clears the bits under the lock, so updates that arrive during binding
            // are queued for another pass.
            mDirtyFlags = 0;
        }
        CommentView comment = mComment;
        String repliesCountText = null;
        String dateView = null;
        YJFile commentContentImage = null;
        String commentAuthorTitle = null;
        String commentAuthorNickname = null;
        AuthorClickForwarder commentAuthorOnUserAvatarClickAndroidViewViewOnClickListener = null;
        String contentImageContentViewText = null;
        Link contentImageContentViewLink = null;
        String commentAuthorAvatarUrl = null;
        int commentReplyCount = 0;
        boolean commentReplyCountInt0 = false;
        List<ReplyView> commentReplies = null;
        Drawable likeCountViewDrawable = null;
        int titleViewVisibility = 0;
        int contentViewVisibility = 0;
        String commentLikeNumText = null;

        // 0x3f covers every input bit. The derived bits from 0x40 upward are set only inside this
        // block, during the same pass.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Runs for a like change, a new comment or invalidate-all; a null comment counts as
            // not liked.
            if ((dirtyFlags & 0x25L) != 0) {
                    // read comment.like
                    boolean commentLike = (comment != null) ? comment.isLike() : false;
                if((dirtyFlags & 0x25L) != 0) {
                    if(commentLike) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                    // Picks between two drawable resources by the liked state, and the result is
                    // later applied as the like view's left drawable.
                    likeCountViewDrawable = AppCompatResources.getDrawable(this.likeView.getContext(), commentLike ? 2131231840 : 2131231841);
            }
            // The author and content fields refresh only when the comment object itself changes
            // (0x1) or everything is invalidated. Property notifications alone never reach this
            // branch.
            if ((dirtyFlags & 0x21L) != 0) {
                    long commentDate = 0L;
                    ImageContentView commentContent = null;
                    AuthorView commentAuthor = null;
                    if (comment != null) {
                        // With a null comment the date stays 0, and every author and content value
                        // below stays null.
                        commentDate = comment.date;
                        commentContent = comment.content;
                        commentAuthor = comment.author;
                    }

                    dateView = DateUtils.fromToday(commentDate);

                    BaseContent contentImageContentView = null;
                    if (commentContent != null) {
                        commentContentImage = commentContent.image;
                        contentImageContentView = commentContent.content;
                    }

                    YJFile commentAuthorAvatar = null;
                    // The avatar listener is created only for a non-null author. Otherwise it
                    // stays null and the avatar loses its click handler.
                    if (commentAuthor != null) {
                        commentAuthorTitle = commentAuthor.title;
                        commentAuthorAvatar = commentAuthor.avatar;
                        commentAuthorNickname = commentAuthor.nickname;
                        // read author::onUserAvatarClick
                        commentAuthorOnUserAvatarClickAndroidViewViewOnClickListener = ((mAuthorOnUserAvatarClickAndroidViewViewOnClickListener == null) ? (mAuthorOnUserAvatarClickAndroidViewViewOnClickListener = new AuthorClickForwarder()) : mAuthorOnUserAvatarClickAndroidViewViewOnClickListener).setValue(commentAuthor);
                    }

                    if (contentImageContentView != null) {
                        contentImageContentViewText = contentImageContentView.text;
                        contentImageContentViewLink = contentImageContentView.link;
                    }

                    boolean commentAuthorTitleIsEmpty = TextUtils.isEmpty(commentAuthorTitle);
                if((dirtyFlags & 0x21L) != 0) {
                    if(commentAuthorTitleIsEmpty) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                    commentAuthorAvatarUrl = (commentAuthorAvatar != null) ? commentAuthorAvatar.url : null;
                    boolean contentTextIsEmpty = TextUtils.isEmpty(contentImageContentViewText);
                    // An empty or null author title hides the title view with GONE. The content
                    // view follows the same rule for its text just below.
                    titleViewVisibility = commentAuthorTitleIsEmpty ? View.GONE : View.VISIBLE;
                if((dirtyFlags & 0x21L) != 0) {
                    if(contentTextIsEmpty) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                    contentViewVisibility = contentTextIsEmpty ? View.GONE : View.VISIBLE;
            }
            // The like label is String.valueOf of likeNum, so a null comment shows 0.
            if ((dirtyFlags & 0x23L) != 0) {
                    // read String.valueOf(comment.likeNum)
                    commentLikeNumText = String.valueOf((comment != null) ? comment.getLikeNum() : 0);
            }
            if ((dirtyFlags & 0x29L) != 0) {
                    // read comment.replyCount
                    commentReplyCount = (comment != null) ? comment.getReplyCount() : 0;
                    // For example, replyCount 3 sets bit 0x80 and the label is formatted from a
                    // string resource with 3. replyCount 0 sets 0x40, and the fixed literal label
                    // is used instead.
                    commentReplyCountInt0 = (commentReplyCount > 0);
                if((dirtyFlags & 0x29L) != 0) {
                    if(commentReplyCountInt0) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
            }
            // Replies are read only for a non-null comment; otherwise a null list is handed to the
            // reply list view.
            if ((dirtyFlags & 0x31L) != 0 && comment != null) {
                    // read comment.replies
                    commentReplies = comment.getReplies();
            }
        }
        // 0x80 is set earlier in this same pass only when replyCount is positive, so the format
        // resource is read only when its text will be shown.
        if ((dirtyFlags & 0x80L) != 0) {
            repliesCountText = this.repliesCountView.getResources().getString(2131820773, Integer.valueOf(commentReplyCount));
        }
        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(this.repliesCountView, commentReplyCountInt0 ? repliesCountText : "\u56de\u590d");
        }
        // Every view in this group is bound from the comment's own fields or its author and
        // content, so they share the 0x21 mask computed above.
        if ((dirtyFlags & 0x21L) != 0) {
            Link.setCollegeLink(this.collegeLinkView, contentImageContentViewLink);
            DataBindingAdapters.bindSingleImage(this.imageView, commentContentImage);
            this.contentView.setVisibility(contentViewVisibility);
            DataBindingAdapters.bindIconLinkText(this.contentView, contentImageContentViewText);
            this.avatarView.setOnClickListener(commentAuthorOnUserAvatarClickAndroidViewViewOnClickListener);
            DataBindingAdapters.bindUserAvatar(this.avatarView, commentAuthorAvatarUrl);
            TextViewBindingAdapter.setText(this.timeView, dateView);
            TextViewBindingAdapter.setText(this.nameView, commentAuthorNickname);
            TextViewBindingAdapter.setText(this.titleView, commentAuthorTitle);
            this.titleView.setVisibility(titleViewVisibility);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            TextViewBindingAdapter.setText(this.likeView, commentLikeNumText);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            DataBindingAdapters.setLeftDrawable(this.likeView, likeCountViewDrawable);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The reply list updates on a replies change, a new comment or invalidate-all, through
            // a static helper on CommentView.
            CommentView.setCommentReplies(this.replyListView, commentReplies);
        }
    }
    public static class AuthorClickForwarder implements View.OnClickListener {
        private AuthorView value;
        /**
         * Returning null for a null author keeps a listener with no target off the avatar. onClick
         * relies on value being non-null.
         */
        public AuthorClickForwarder setValue(AuthorView value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onUserAvatarClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: comment
        0x2L: comment.likeNum
        0x4L: comment.like
        0x8L: comment.replyCount
        0x10L: comment.replies
        0x20L: invalidate all
        0x40L / 0x80L: replyCount > 0 false / true
        0x100L / 0x200L: like false / true
        0x400L / 0x800L: content text empty false / true
        0x1000L / 0x2000L: author title empty false / true
    */
}

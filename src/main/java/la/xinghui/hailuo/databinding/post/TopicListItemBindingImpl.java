/*
 * Binds one post of a topic list to a row: author avatar, nickname and title, date, text, link,
 * image grid, like and comment counts, and the share spacer. setPost registers the post as an
 * observable at local slot 0, so later property changes reach onChangePost, which sets one bit in
 * mDirtyFlags per kind of change. executeBindings then snapshots and clears those bits, recomputes
 * only the values whose bits are set and rewrites only the views those values feed. One
 * TopicListItemAuthorListener is created lazily and re-pointed at the current author on each full
 * rebind, so the avatar click goes to the author last bound.
 */
package la.xinghui.hailuo.databinding.post;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;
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
import com.obleto.imageselector.view.ninegridview.NineGridView;

import java.util.List;

import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.post.AuthorView;
import la.xinghui.hailuo.entity.ui.post.PostContentType;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.entity.ui.post.content.BaseContent;
import la.xinghui.hailuo.entity.ui.post.content.ImageDataView;
import la.xinghui.hailuo.entity.ui.post.content.PostContentView;
import la.xinghui.hailuo.entity.ui.post.content.TagView;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class TopicListItemBindingImpl extends TopicListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Created lazily the first time a post with a non-null author is bound, then reused on every
     * later rebind.
     */
    private TopicListItemAuthorListener mPostAuthorOnUserAvatarClickAndroidViewViewOnClickListener;
    /**
     * Starts at -1 so every bit is set and the first executeBindings fills every view. Bits: 0x1
     * post replaced, 0x2 like count, 0x4 like state, 0x8 comment count, 0x10 invalidateAll. Each
     * read and write happens under synchronized(this), so a change reported while bindings run is
     * kept for the next pass.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    public TopicListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The root holds 12 views; mapBindings finds them and returns them in an array indexed as
        // the private constructor expects, with slot 0 as the root ConstraintLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    // Marks the parts of the binding that depend on the changed property of the post
    private boolean onChangePost(PostListView post, int fieldId) {
        // whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        // like count
        if (fieldId == 33) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        // like state
        if (fieldId == 31) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        // comment count
        if (fieldId == 15) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        // Any other field id is ignored and returns false, so no rebind is requested for it.
        return false;
    }

    @Override
    public void setPost(@Nullable PostListView Post) {
        // Registers the new post at local slot 0 and drops any previous one, so its change
        // notifications arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, Post);
        this.mPost = Post;
        synchronized(this) {
            // Bit 0x1 is part of every view mask in executeBindings, so replacing the post
            // rewrites every view group except the copy-options call, which is gated on 0x10
            // alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a change reported while the views are being
        // written sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        PostListView Post = this.mPost;
        Link postContentLink;
        TopicListItemAuthorListener postAuthorOnUserAvatarClick;
        String postContentText;
        int postTitleVisibility;
        String postAuthorNickname;
        Drawable likeDrawable;
        String stringValueOfPostLikeNum;
        String postCommentNumToString;
        String postAuthorAvatarUrl;
        String postAuthorTitle;
        TagView postContentTag;
        PostContentView postContent;
        boolean postIsTop;
        int postShareVisibility;
        String postDateFromToday;
        boolean postContentTypeImage;
        int postContentTextVisibility;

        // 0x1f covers all five dirty bits; if none is set, every value below falls back to null, 0
        // or false and no view-writing block runs.
        if ((dirtyFlags & 0x1fL) != 0L) {
            // 0x11 means the post was replaced or invalidateAll ran; only then are author, date,
            // content and share state reread. Example: a like-count change alone gives 0x2, and
            // 0x2 & 0x11 is 0, so this block is skipped.
            long postDirty = dirtyFlags & 0x11L;
            if (postDirty != 0L) {
                ShareConfigView postShareConfig;
                long postDate;
                AuthorView postAuthor;
                if (Post != null) {
                    postShareConfig = Post.shareConfig;
                    postDate = Post.date;
                    postIsTop = Post.isTop;
                    postContent = Post.content;
                    postAuthor = Post.author;
                } else {
                    // A null post is bound as date 0 with no author, content or share config,
                    // which hides the share spacer and clears the texts.
                    postDate = 0L;
                    postShareConfig = null;
                    postContent = null;
                    postAuthor = null;
                    postIsTop = false;
                }
                boolean postShareConfigNull = postShareConfig == null;
                // DateUtils.fromToday turns the post's long timestamp into the date text; a null
                // post passes 0 here.
                postDateFromToday = DateUtils.fromToday(postDate);
                if (postDirty != 0L) {
                    dirtyFlags |= postShareConfigNull ? 0x100L : 0x80L;
                }
                PostContentType postContentType;
                BaseContent postContentContent;
                if (postContent != null) {
                    postContentType = postContent.type;
                    postContentContent = postContent.content;
                } else {
                    postContentType = null;
                    postContentContent = null;
                }
                YJFile postAuthorAvatar;
                if (postAuthor != null) {
                    postAuthorTitle = postAuthor.title;
                    postAuthorAvatar = postAuthor.avatar;
                    postAuthorNickname = postAuthor.nickname;
                    TopicListItemAuthorListener listener = this.mPostAuthorOnUserAvatarClickAndroidViewViewOnClickListener;
                    // The listener is allocated once and reused; setAuthor returns it here because
                    // postAuthor is non-null in this branch.
                    if (listener == null) {
                        listener = new TopicListItemAuthorListener();
                        this.mPostAuthorOnUserAvatarClickAndroidViewViewOnClickListener = listener;
                    }
                    postAuthorOnUserAvatarClick = listener.setAuthor(postAuthor);
                } else {
                    postAuthorOnUserAvatarClick = null;
                    postAuthorTitle = null;
                    postAuthorAvatar = null;
                    postAuthorNickname = null;
                }
                // 8 is View.GONE and 0 is View.VISIBLE: the share spacer is hidden when the post
                // has no share config.
                postShareVisibility = postShareConfigNull ? 8 : 0;
                postContentTypeImage = postContentType == PostContentType.Image;
                boolean postAuthorTitleEmpty = TextUtils.isEmpty(postAuthorTitle);
                if ((dirtyFlags & 0x11L) != 0L) {
                    if (postContentTypeImage) {
                        // 0x1000 marks an image post; it is the bit read further down to decide
                        // whether the image list is fetched at all.
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x11L) != 0L) {
                    dirtyFlags |= postAuthorTitleEmpty ? 0x4000L : 0x2000L;
                }
                if (postContentContent != null) {
                    postContentText = postContentContent.text;
                    postContentLink = postContentContent.link;
                    postContentTag = postContentContent.tag;
                } else {
                    postContentLink = null;
                    postContentText = null;
                    postContentTag = null;
                }
                postAuthorAvatarUrl = postAuthorAvatar != null ? postAuthorAvatar.url : null;
                // TextUtils.isEmpty treats null and "" alike, so the title view is hidden for
                // either.
                postTitleVisibility = postAuthorTitleEmpty ? 8 : 0;
                boolean postContentTextEmpty = TextUtils.isEmpty(postContentText);
                if ((dirtyFlags & 0x11L) != 0L) {
                    dirtyFlags |= postContentTextEmpty ? 0x400L : 0x200L;
                }
                // The content text view follows the same rule: hidden when the text is null or
                // empty, shown otherwise.
                postContentTextVisibility = postContentTextEmpty ? 8 : 0;
            } else {
                postAuthorOnUserAvatarClick = null;
                postContentLink = null;
                postContentText = null;
                postDateFromToday = null;
                postContent = null;
                postContentTag = null;
                postAuthorTitle = null;
                postAuthorAvatarUrl = null;
                postAuthorNickname = null;
                postShareVisibility = 0;
                postIsTop = false;
                postContentTypeImage = false;
                postTitleVisibility = 0;
                postContentTextVisibility = 0;
            }

            // 0x15 means the post was replaced, the like state changed or invalidateAll ran; the
            // like icon is then reloaded from one of two drawable resources chosen by isLike().
            long likeDirty = dirtyFlags & 0x15L;
            if (likeDirty != 0L) {
                boolean isPostLike;
                if (Post != null) {
                    isPostLike = Post.isLike();
                } else {
                    isPostLike = false;
                }
                if (likeDirty != 0L) {
                    dirtyFlags |= isPostLike ? 0x40L : 0x20L;
                }
                Context context;
                int drawableId;
                if (isPostLike) {
                    // Both branches take the context from likeCountText, the view that receives
                    // the drawable.
                    context = likeCountText.getContext();
                    drawableId = 2131231840;
                } else {
                    context = likeCountText.getContext();
                    drawableId = 2131231841;
                }
                likeDrawable = AppCompatResources.getDrawable(context, drawableId);
            } else {
                likeDrawable = null;
            }

            if ((dirtyFlags & 0x13L) != 0L) {
                // 0x13 recomputes the like count on a post swap, a like-count change or
                // invalidateAll; a null post shows "0".
                stringValueOfPostLikeNum = String.valueOf(Post != null ? Post.getLikeNum() : 0);
            } else {
                stringValueOfPostLikeNum = null;
            }

            if ((dirtyFlags & 0x19L) != 0L) {
                // 0x19 does the same for the comment count; a null post shows "0".
                postCommentNumToString = String.valueOf(Post != null ? Post.getCommentNum() : 0);
            } else {
                postCommentNumToString = null;
            }
        } else {
            postAuthorAvatarUrl = null;
            postAuthorOnUserAvatarClick = null;
            postContentLink = null;
            postContentText = null;
            postDateFromToday = null;
            postAuthorNickname = null;
            postContent = null;
            postContentTag = null;
            postAuthorTitle = null;
            postCommentNumToString = null;
            likeDrawable = null;
            stringValueOfPostLikeNum = null;
            postShareVisibility = 0;
            postContentTypeImage = false;
            postContentTextVisibility = 0;
            postIsTop = false;
            postTitleVisibility = 0;
        }

        List<YJFile> postContentImageImages;
        // Only image posts (bit 0x1000) read content.image.images; a null at any step of content,
        // image or images yields a null list.
        if ((dirtyFlags & 0x1000L) != 0L) {
            ImageDataView postContentImage;
            if (postContent != null) {
                postContentImage = postContent.image;
            } else {
                postContentImage = null;
            }
            if (postContentImage != null) {
                postContentImageImages = postContentImage.images;
            } else {
                postContentImageImages = null;
            }
        } else {
            postContentImageImages = null;
        }
        long postDirty = dirtyFlags & 0x11L;
        // the grid only shows images for image posts
        List<YJFile> gridImages = postDirty != 0L && postContentTypeImage ? postContentImageImages : null;

        // Views are written under the same 0x11 test that computed their values, so the null
        // fallbacks of the skipped branch never reach them.
        if (postDirty != 0L) {
            Link.setCollegeLink(linkView, postContentLink);
            shareSpace.setVisibility(postShareVisibility);
            contentText.setVisibility(postContentTextVisibility);
            DataBindingAdapters.bindPostText(contentText, postContentText, postContentTag, postIsTop);
            // With no author the listener is null, which leaves the avatar without a click
            // handler.
            avatarView.setOnClickListener(postAuthorOnUserAvatarClick);
            DataBindingAdapters.bindUserAvatar(avatarView, postAuthorAvatarUrl);
            DataBindingAdapters.bindNineGridSource(imageGrid, gridImages);
            TextViewBindingAdapter.setText(dateView, postDateFromToday);
            this.authorText.setVisibility(postShareVisibility);
            TextViewBindingAdapter.setText(nicknameView, postAuthorNickname);
            TextViewBindingAdapter.setText(titleView, postAuthorTitle);
            titleView.setVisibility(postTitleVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            TextViewBindingAdapter.setText(commentView, postCommentNumToString);
        }
        // Bit 0x10 comes only from invalidateAll and the initial -1, so copy options are applied
        // on a full refresh, not on a post swap.
        if ((dirtyFlags & 0x10L) != 0L) {
            DataBindingAdapters.bindCopyOptions(contentText, true);
        }
        if ((dirtyFlags & 0x13L) != 0L) {
            TextViewBindingAdapter.setText(likeCountText, stringValueOfPostLikeNum);
        }
        if ((dirtyFlags & 0x15L) != 0L) {
            DataBindingAdapters.setLeftDrawable(likeCountText, likeDrawable);
        }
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
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x10, yet that bit is in every mask (0x11, 0x13, 0x15, 0x19), so every
                // view group is rewritten, plus the copy options gated on 0x10 alone.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the post registered in setPost, is observed; anything else is reported as
        // no change.
        if (localFieldId != 0) {
            return false;
        }
        return onChangePost((PostListView) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 27 is the same id setPost announces through notifyPropertyChanged; any other id returns
        // false and leaves the binding untouched.
        if (27 == variableId) {
            setPost((PostListView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private TopicListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local slots, matching the single slot setPost registers;
        // the array entries are handed to the superclass fields in this order.
        super(bindingComponent, root, 1
            , (TextView) bindings[5]
            , (TextView) bindings[9]
            , (Space) bindings[10]
            , (TextView) bindings[4]
            , (SimpleDraweeView) bindings[1]
            , (TextView) bindings[8]
            , (NineGridView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[11]
            , (TextView) bindings[2]
            , (RoundTextView) bindings[3]
            );
        // Clearing each view's tag removes the markers mapBindings used to locate it.
        this.linkView.setTag(null);
        this.commentView.setTag(null);
        this.shareSpace.setTag(null);
        this.contentText.setTag(null);
        this.avatarView.setTag(null);
        this.likeCountText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.imageGrid.setTag(null);
        this.dateView.setTag(null);
        this.authorText.setTag(null);
        this.nicknameView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Requests the first full bind right after construction.
        invalidateAll();
    }

    // Listener Stub Implementations
    public static class TopicListItemAuthorListener implements android.view.View.OnClickListener{
        /**
         * The author whose onUserAvatarClick receives the click; replaced on every full rebind of
         * a post that has an author.
         */
        private AuthorView author;

        public TopicListItemAuthorListener setAuthor(AuthorView author) {
            this.author = author;
            // Returning null for a null author means no listener is installed, so onClick is only
            // reachable while an author is set.
            return (author == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            author.onUserAvatarClick(arg0);
        }
    }
}

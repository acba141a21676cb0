/*
 * Binds one PostListView to the post detail header: author avatar, nickname and title, date,
 * content text and link, like and comment counts, and the share and vote spacing. The constructor
 * gathers the inflated views into an 18-slot array and passes them to the base class. It then
 * calls invalidateAll so that the first executeBindings pushes every value. setPostList and
 * onChangePostList OR bits into mDirtyFlags under a lock. executeBindings takes a snapshot of
 * those bits and clears them, recomputes only the value groups whose bits are set, and then writes
 * those groups to the views.
 */
package la.xinghui.hailuo.databinding.post;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.view.ninegridview.NineGridView;

import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.post.AuthorView;
import la.xinghui.hailuo.entity.ui.post.PostContentType;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.entity.ui.post.content.BaseContent;
import la.xinghui.hailuo.entity.ui.post.content.PostContentView;
import la.xinghui.hailuo.entity.ui.post.content.TagView;
import la.xinghui.hailuo.ui.post.view.VotePostView;
import la.xinghui.hailuo.util.DataBindingAdapters;

/**
 * Bit meanings in mDirtyFlags: 0x1 means the whole post changed; 0x2, 0x4 and 0x8 each mean one
 * observed property changed; 0x10 means full invalidation. Bits from 0x20 upward are set only
 * inside executeBindings.
 */
public class PostDetailHeaderBindingImpl extends PostDetailHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression are mapped to slots 13 to 17, so
        // mapBindings can still place them in the array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363720, 13);
        sViewsWithIds.put(2131363907, 14);
        sViewsWithIds.put(2131364088, 15);
        sViewsWithIds.put(2131362394, 16);
        sViewsWithIds.put(2131363913, 17);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // variables
    private AuthorClickListener mAuthorAvatarClickListener;

    public PostDetailHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 18 slots: the root in slot 0, the views with expressions in slots 1 to
        // 12, and the id-only views in slots 13 to 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private PostDetailHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives one observable slot, local field 0, used by the post. The
        // casts must follow the parameter order of the base constructor, because slot numbers do
        // not follow that order.
        super(bindingComponent, root, 1
            , (TextView) bindings[5]
            , (TextView) bindings[9]
            , (Space) bindings[10]
            , (Barrier) bindings[16]
            , (TextView) bindings[4]
            , (SimpleDraweeView) bindings[1]
            , (TextView) bindings[8]
            , (NineGridView) bindings[13]
            , (TextView) bindings[7]
            , (View) bindings[17]
            , (VotePostView) bindings[14]
            , (ConstraintLayout) bindings[15]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (TextView) bindings[2]
            , (RoundTextView) bindings[3]
            , (Space) bindings[6]
            );
        // The root layout is not passed to the base class, so it is kept here and its tag is
        // cleared like the other bound views.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.linkView.setTag(null);
        this.commentNumView.setTag(null);
        this.shareSpace.setTag(null);
        this.contentView.setTag(null);
        this.avatarView.setTag(null);
        this.likeButton.setTag(null);
        this.dateView.setTag(null);
        this.shareButton.setTag(null);
        this.commentButton.setTag(null);
        this.nicknameView.setTag(null);
        this.titleView.setTag(null);
        this.voteSpace.setTag(null);
        setRootTag(root);
        // Runs last, after all views are assigned, so that the first rebind finds every field set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is included in every mask that executeBindings tests, so a full invalidation
            // recomputes every group, and it is the only bit that triggers bindCopyOptions.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True both before the first bind and after any change that has not been executed yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 27 is recognised; any other id returns false so the caller knows
        // nothing was set.
        if (27 == variableId) {
            setPostList((PostListView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPostList(@Nullable PostListView PostList) {
        // Moves the property listener from the previous post to the new one, so that later
        // property changes reach onFieldChange with local field 0. A null post just removes the
        // listener.
        updateRegistration(0, PostList);
        this.mPostList = PostList;
        synchronized(this) {
            // 0x1 is part of every group mask (0x11, 0x13, 0x15, 0x19), so a new post recomputes
            // every group.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the post, is registered, so every other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangePostList((PostListView) object, fieldId);
        }
        return false;
    }
    private boolean onChangePostList(PostListView PostList, int fieldId) {
        // Field id 0 is the catch-all notification, so it marks the whole post dirty the same way
        // setPostList does.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Returning false for any other field avoids a rebind for properties this layout does not
        // show.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and reset together under the lock, so a change that arrives during
        // binding sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The post is read once, so the whole pass uses the same object even if setPostList runs
        // at the same time.
        PostListView postList = mPostList;
        String postListDateText = null;
        String postListAuthorTitle = null;
        String postListAuthorNickname = null;
        AuthorClickListener postListAuthorOnUserAvatarClick = null;
        int postListShareConfigVisibility = 0;
        String postListContentText = null;
        Link postListContentLink = null;
        TagView postListContentTag = null;
        boolean postListHasComments = false;
        int postListCommentNum = 0;
        String postListAuthorAvatarUrl = null;
        Drawable likeViewDrawable = null;
        String valueOfPostListGetLikeNum = null;
        String valueOfPostListGetCommentNum = null;
        int postListContentTypeVoteVisibility = 0;
        int postListContentTextVisibility = 0;
        int postListAuthorTitleVisibility = 0;

        // 0x1f covers all five input bits; with none of them set, only the view writes that depend
        // on derived bits could run, and none do.
        if ((dirtyFlags & 0x1fL) != 0) {

            // This group reads fields that are not observed one by one (share config, date,
            // content, author), so only a new post or a full invalidation recomputes them.
            if ((dirtyFlags & 0x11L) != 0) {
                ShareConfigView postListShareConfig = null;
                long postListDate = 0;
                PostContentView postListContent = null;
                AuthorView postListAuthor = null;
                if (postList != null) {
                    postListShareConfig = postList.shareConfig;
                    postListDate = postList.date;
                    postListContent = postList.content;
                    postListAuthor = postList.author;
                }

                boolean postListShareConfigIsNull = postListShareConfig == null;
                // Still runs with a null post, formatting a date value of 0.
                postListDateText = DateUtils.fromToday(postListDate);
                if ((dirtyFlags & 0x11L) != 0) {
                    if (postListShareConfigIsNull) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                PostContentType postListContentType = null;
                BaseContent postListContentContent = null;
                if (postListContent != null) {
                    postListContentType = postListContent.type;
                    postListContentContent = postListContent.content;
                }

                YJFile postListAuthorAvatar = null;
                if (postListAuthor != null) {
                    postListAuthorTitle = postListAuthor.title;
                    postListAuthorAvatar = postListAuthor.avatar;
                    postListAuthorNickname = postListAuthor.nickname;
                    // One listener instance is created lazily and reused across passes; setValue
                    // points it at the current author.
                    AuthorClickListener authorClickListener = mAuthorAvatarClickListener;
                    if (authorClickListener == null) {
                        authorClickListener = new AuthorClickListener();
                        mAuthorAvatarClickListener = authorClickListener;
                    }
                    postListAuthorOnUserAvatarClick = authorClickListener.setValue(postListAuthor);
                }

                // The share space and the share button share this value, so both are hidden
                // whenever the post has no share config.
                postListShareConfigVisibility = ((postListShareConfigIsNull) ? (View.GONE) : (View.VISIBLE));
                // The vote space is visible only for the Vote content type. A null content or a
                // null type counts as not a vote.
                boolean postListContentTypeVote = postListContentType == PostContentType.Vote;
                boolean postListAuthorTitleEmpty = TextUtils.isEmpty(postListAuthorTitle);
                if ((dirtyFlags & 0x11L) != 0) {
                    if (postListContentTypeVote) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                if ((dirtyFlags & 0x11L) != 0) {
                    if (postListAuthorTitleEmpty) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }

                // When the content body is null, text, link and tag stay null, so the content view
                // is hidden and the link is cleared.
                if (postListContentContent != null) {
                    postListContentText = postListContentContent.text;
                    postListContentLink = postListContentContent.link;
                    postListContentTag = postListContentContent.tag;
                }
                if (postListAuthorAvatar != null) {
                    postListAuthorAvatarUrl = postListAuthorAvatar.url;
                }

                postListContentTypeVoteVisibility = ((postListContentTypeVote) ? (View.VISIBLE) : (View.GONE));
                postListAuthorTitleVisibility = ((postListAuthorTitleEmpty) ? (View.GONE) : (View.VISIBLE));
                // An empty or null text gives GONE. For example, a post with only images has its
                // content view hidden.
                boolean postListContentTextEmpty = TextUtils.isEmpty(postListContentText);
                if ((dirtyFlags & 0x11L) != 0) {
                    if (postListContentTextEmpty) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                postListContentTextVisibility = ((postListContentTextEmpty) ? (View.GONE) : (View.VISIBLE));
            }

            if ((dirtyFlags & 0x15L) != 0) {
                boolean postListIsLike = false;
                if (postList != null) {
                    // isLike is read through its getter, which is the observed property behind bit
                    // 0x4.
                    postListIsLike = postList.isLike();
                }
                if ((dirtyFlags & 0x15L) != 0) {
                    if (postListIsLike) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // One of two drawables is picked according to isLike and is fetched with the like
                // button's context.
                likeViewDrawable = ((postListIsLike) ? (AppCompatResources.getDrawable(likeButton.getContext(), 2131231840)) : (AppCompatResources.getDrawable(likeButton.getContext(), 2131231841)));
            }

            if ((dirtyFlags & 0x13L) != 0) {
                    // With a null post the text becomes "0".
                    valueOfPostListGetLikeNum = String.valueOf(postList != null ? postList.getLikeNum() : 0);
            }

            if ((dirtyFlags & 0x19L) != 0) {
                if (postList != null) {
                    postListCommentNum = postList.getCommentNum();
                }
                valueOfPostListGetCommentNum = String.valueOf(postListCommentNum);
                // Zero or a negative count counts as no comments.
                postListHasComments = postListCommentNum > 0;
                if ((dirtyFlags & 0x19L) != 0) {
                    // 0x1000 is set only when the count is above 0, and it is what enables the
                    // formatted string below. For example, 3 comments gives 0x1000 and the
                    // formatted text for 3; 0 comments gives the plain label instead.
                    if (postListHasComments) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
            }
        }

        String commentViewCountText = null;
        if ((dirtyFlags & 0x1000L) != 0) {
            // Formats a string resource with the comment count as its single argument.
            commentViewCountText = commentButton.getResources().getString(2131821472, Integer.valueOf(postListCommentNum));
        }
        String commentViewText = null;
        if ((dirtyFlags & 0x19L) != 0) {
            // This branch must agree with the 0x1000 test above; otherwise commentViewCountText
            // would be null when hasComments is true.
            commentViewText = ((postListHasComments) ? (commentViewCountText) : (commentButton.getResources().getString(2131821473)));
        }
        // batch finished

        if ((dirtyFlags & 0x11L) != 0) {
            // Views fed by the 0x11 group are written only when the post changed or everything was
            // invalidated.
            Link.setCollegeLink(this.linkView, postListContentLink);
            this.shareSpace.setVisibility(postListShareConfigVisibility);
            this.contentView.setVisibility(postListContentTextVisibility);
            DataBindingAdapters.bindPostText(this.contentView, postListContentText, postListContentTag, false);
            // With no author the listener is null, which removes any click handler left from an
            // earlier post.
            this.avatarView.setOnClickListener(postListAuthorOnUserAvatarClick);
            DataBindingAdapters.bindUserAvatar(this.avatarView, postListAuthorAvatarUrl);
            TextViewBindingAdapter.setText(this.dateView, postListDateText);
            this.shareButton.setVisibility(postListShareConfigVisibility);
            TextViewBindingAdapter.setText(this.nicknameView, postListAuthorNickname);
            TextViewBindingAdapter.setText(this.titleView, postListAuthorTitle);
            this.titleView.setVisibility(postListAuthorTitleVisibility);
            this.voteSpace.setVisibility(postListContentTypeVoteVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The number view and the comment button label are updated together from the same
            // count.
            TextViewBindingAdapter.setText(this.commentNumView, valueOfPostListGetCommentNum);
            TextViewBindingAdapter.setText(this.commentButton, commentViewText);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Depends on no data, so it runs only on full invalidation, which is after
            // construction or after invalidateAll.
            DataBindingAdapters.bindCopyOptions(this.contentView, true);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            TextViewBindingAdapter.setText(this.likeButton, valueOfPostListGetLikeNum);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // Runs separately from the text update at 0x13, so a like toggle alone swaps only the
            // icon.
            DataBindingAdapters.setLeftDrawable(this.likeButton, likeViewDrawable);
        }
    }
    // Listener Stub Implementations
    public static class AuthorClickListener implements View.OnClickListener{
        /**
         * The author the click is sent to; it is replaced on each pass through setValue.
         */
        private AuthorView value;
        /**
         * Returns null for a null author, so the view gets no click listener instead of one with
         * nothing to call.
         */
        public AuthorClickListener setValue(AuthorView value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Sends the click, with the clicked view, to the author's onUserAvatarClick.
            this.value.onUserAvatarClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

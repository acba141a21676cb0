/*
 * Binds one circle question post, held as a CirclePostListView, onto a list item layout of
 * fourteen mapped views. Setting the post registers it for property-change callbacks. Each
 * callback or setter ORs a bit into mDirtyFlags and requests a rebind. executeBindings later takes
 * a snapshot of the flags, recomputes only the values whose mask matches and writes them to the
 * views. Bit 0x1 stands for a new or wholly changed post, 0x80 for a full invalidation and 0x2 to
 * 0x40 for single post properties, so every mask tested includes both 0x1 and 0x80.
 */
package la.xinghui.hailuo.databinding.circle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.circle.view.CircleBasicUserView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostContentView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostReplyView;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class CircleEntireQuestionItemBindingImpl extends CircleEntireQuestionItemBinding {

    /**
     * Null: mapBindings is given no table of included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the view with id line is located by its id; it lands in slot 13, the ImageView
        // handed to the superclass.
        sViewsWithIds.put(R.id.line, 13);
    }

    /**
     * Created on the first bind of a post that has an author and reused after that, so a rebind
     * swaps the user inside the same listener instead of building a new one.
     */
    private UserClickHandler userClickHandler;
    /**
     * Pending-change bits: 0x1 means the post was replaced or wholly changed, 0x2 to 0x40 mean one
     * post property each, and 0x80 means a full invalidation. It starts as all ones, and the
     * constructor's call to invalidateAll narrows it to 0x80.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final RelativeLayout topLayout;
    @NonNull
    private final TextView answerCountView;
    @NonNull
    private final TextView circleLinkView;

    public CircleEntireQuestionItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps 14 view slots from the inflated root; slots 0, 1, 5 and 7 are kept in this class
        // and the other ten go to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private CircleEntireQuestionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 is the post, registered in
        // setPostListView.
        super(bindingComponent, root, 1
                , (TextView) bindings[6]
                , (TextView) bindings[2]
                , (TextView) bindings[11]
                , (RecyclerView) bindings[12]
                , (SimpleDraweeView) bindings[3]
                , (TextView) bindings[10]
                , (RecyclerView) bindings[8]
                , (TextView) bindings[9]
                , (ImageView) bindings[13]
                , (TextView) bindings[4]
        );
        // Clears each mapped view's tag once its slot is taken, then tags the root and requests a
        // first full bind through invalidateAll.
        this.commentCountText.setTag(null);
        this.commentListView.setTag(null);
        this.contentText.setTag(null);
        this.avatarView.setTag(null);
        this.likeCountText.setTag(null);
        this.imageGridView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topLayout = (RelativeLayout) bindings[1];
        this.topLayout.setTag(null);
        this.answerCountView = (TextView) bindings[5];
        this.answerCountView.setTag(null);
        this.circleLinkView = (TextView) bindings[7];
        this.circleLinkView.setTag(null);
        this.dateText.setTag(null);
        this.roleText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x80 alone is enough, because every mask tested in
            // executeBindings contains it.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including bits from a bind that has been requested
            // but not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 27, the post, is accepted; any other id returns false so the caller
        // knows it was not handled.
        if (27 == variableId) {
            setPostListView((CirclePostListView) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPostListView(@Nullable CirclePostListView PostListView) {
        // Moves the property-change listener to this post under local field 0, so its later
        // property changes reach onFieldChange.
        updateRegistration(0, PostListView);
        this.mPostListView = PostListView;
        synchronized (this) {
            // Bit 0x1 makes every binding group recompute, since each group's mask includes it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0, the post, is the only observed field; changes from any other slot are
        // ignored.
        switch (localFieldId) {
            case 0:
                return onChangePostListView((CirclePostListView) object, fieldId);
        }
        return false;
    }

    // Maps a changed bindable property of the post to its dirty flag
    private boolean onChangePostListView(CirclePostListView PostListView, int fieldId) {
        // Field id 0 arrives when the whole post signals a change, so it sets the same bit as a
        // new post.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // An unknown property id leaves the flags untouched and reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and clears the flags under the lock. A change that arrives during this pass
            // then sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read once into a local, so every group below works from the same post.
        CirclePostListView postListView = mPostListView;
        Link postListViewContentLink;
        String postListViewContentContent;
        UserClickHandler postListViewContentAuthorBindUserCircleLinkViewAndroidViewViewOnClickListenerNull;
        CharSequence postAuthorBuildUserName;
        String postListViewAnswerCountGetResourcesGetStringPostListViewAnswerCount;
        String postListViewDate;
        String commentCountTextAndroidStringEmpty;
        String postListViewContentAuthorCover;
        int answerCountViewVisibility;
        String postListViewLikeNum;
        int postListViewCommentNum;
        List<CirclePostReplyView> postListViewComments;
        int postListViewContentCacNineGridViewWidth;
        int commentCountTextVisibility;
        int topLayoutVisibility;
        List<YJFile> circleLinkViewLinkTypeLinkTypePostPostGetViewContentContentImages;
        Drawable postListViewLikeBooleanPostListViewLikeDrawableImageGridViewGetContextGetResourcesGetDrawable2131232384Int2131232383DrawableImageGridViewGetContextGetResourcesGetDrawable2131232383Int2131232384;

        // Values are computed only for groups whose bits are set. A skipped group keeps
        // placeholder values, and the view writes below skip them too because they test the same
        // masks.
        if ((dirtyFlags & 0xffL) != 0L) {
            // The view holding the post content starts hidden and is shown only when that content
            // is non-empty.
            commentCountTextVisibility = View.GONE;
            // Answer count group: runs for a new post, field 5 or a full bind. A null post counts
            // as zero answers.
            if ((dirtyFlags & 0x85L) != 0L) {
                int postListViewAnswerCount;
                if (postListView != null) {
                    postListViewAnswerCount = postListView.getAnswerCount();
                } else {
                    postListViewAnswerCount = 0;
                }
                boolean postListViewAnswerCountGreaterThan1 = postListViewAnswerCount > 1;
                // The string resource is formatted with the count even when the label will end up
                // hidden.
                postListViewAnswerCountGetResourcesGetStringPostListViewAnswerCount = answerCountView.getResources().getString(2131820614, postListViewAnswerCount);
                if ((dirtyFlags & 0x85L) != 0L) {
                    if (postListViewAnswerCountGreaterThan1) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                // The label shows only above one answer: a count of 1 gives GONE, and a count of 3
                // gives VISIBLE with the string formatted for 3.
                answerCountViewVisibility = postListViewAnswerCountGreaterThan1 ? View.VISIBLE : View.GONE;
            } else {
                postListViewAnswerCountGetResourcesGetStringPostListViewAnswerCount = null;
                answerCountViewVisibility = 0;
            }

            // Like icon group: isLike picks one of two drawables, loaded through
            // AppCompatResources from the image grid view's context; a null post counts as not
            // liked.
            if ((dirtyFlags & 0x91L) != 0L) {
                boolean postListViewIsLike;
                if (postListView != null) {
                    postListViewIsLike = postListView.isLike();
                } else {
                    postListViewIsLike = false;
                }
                if ((dirtyFlags & 0x91L) != 0L) {
                    if (postListViewIsLike) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                Context context = imageGridView.getContext();
                postListViewLikeBooleanPostListViewLikeDrawableImageGridViewGetContextGetResourcesGetDrawable2131232384Int2131232383DrawableImageGridViewGetContextGetResourcesGetDrawable2131232383Int2131232384 = AppCompatResources.getDrawable(context, postListViewIsLike ? 2131232383 : 2131232384);
            } else {
                postListViewLikeBooleanPostListViewLikeDrawableImageGridViewGetContextGetResourcesGetDrawable2131232384Int2131232383DrawableImageGridViewGetContextGetResourcesGetDrawable2131232383Int2131232384 = null;
            }

            // The date and the pinned state are read only for a new post or a full bind, because
            // no single property bit falls inside mask 0x81. A null post gives date 0 and no pin.
            if ((dirtyFlags & 0x81L) != 0L) {
                long date;
                boolean postListViewIsTop;
                if (postListView != null) {
                    date = postListView.date;
                    postListViewIsTop = postListView.isTop;
                } else {
                    date = 0L;
                    postListViewIsTop = false;
                }
                if ((dirtyFlags & 0x81L) != 0L) {
                    if (postListViewIsTop) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                postListViewDate = DateUtils.fromToday(date);
                // The top layout appears only for a pinned post.
                topLayoutVisibility = postListViewIsTop ? View.VISIBLE : View.GONE;
            } else {
                postListViewDate = null;
                topLayoutVisibility = 0;
            }

            // Content group: text, link, images, author and nine-grid width. A null post, null
            // content or null author each fall back to null or 0 instead of failing.
            if ((dirtyFlags & 0x83L) != 0L) {
                CirclePostContentView postListViewContent;
                if (postListView != null) {
                    postListViewContentCacNineGridViewWidth = postListView.cacNineGridViewWidth();
                    postListViewContent = postListView.getContent();
                } else {
                    postListViewContent = null;
                    postListViewContentCacNineGridViewWidth = 0;
                }
                CircleBasicUserView postListViewContentAuthor;
                if (postListViewContent != null) {
                    postListViewContentLink = postListViewContent.link;
                    postListViewContentAuthor = postListViewContent.author;
                    circleLinkViewLinkTypeLinkTypePostPostGetViewContentContentImages = postListViewContent.images;
                    postListViewContentContent = postListViewContent.content;
                } else {
                    circleLinkViewLinkTypeLinkTypePostPostGetViewContentContentImages = null;
                    postListViewContentContent = null;
                    postListViewContentLink = null;
                    postListViewContentAuthor = null;
                }
                QNFile postListViewContentAuthorAvatar;
                if (postListViewContentAuthor != null) {
                    // The handler is created once and rebound to each new author. Because the
                    // author is non-null here, bindUser returns the handler itself as the click
                    // listener.
                    UserClickHandler handler = this.userClickHandler;
                    if (handler == null) {
                        handler = new UserClickHandler();
                        this.userClickHandler = handler;
                    }
                    postListViewContentAuthorBindUserCircleLinkViewAndroidViewViewOnClickListenerNull = handler.bindUser(postListViewContentAuthor);
                    postListViewContentAuthorAvatar = postListViewContentAuthor.avatar;
                    postAuthorBuildUserName = postListViewContentAuthor.buildUserName();
                } else {
                    postListViewContentAuthorAvatar = null;
                    postListViewContentAuthorBindUserCircleLinkViewAndroidViewViewOnClickListenerNull = null;
                    postAuthorBuildUserName = null;
                }
                // TextUtils.isEmpty treats both null and empty content as empty, so either case
                // keeps the content view hidden.
                boolean postListViewContentContentIsEmpty = TextUtils.isEmpty(postListViewContentContent);
                if ((dirtyFlags & 0x83L) != 0L) {
                    if (postListViewContentContentIsEmpty) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // A missing avatar gives a null URL to bindUserAvatar.
                if (postListViewContentAuthorAvatar != null) {
                    postListViewContentAuthorCover = postListViewContentAuthorAvatar.fileUrl;
                } else {
                    postListViewContentAuthorCover = null;
                }
                if (!postListViewContentContentIsEmpty) {
                    commentCountTextVisibility = View.VISIBLE;
                }
            } else {
                postListViewContentAuthorCover = null;
                postListViewContentContent = null;
                postListViewContentAuthorBindUserCircleLinkViewAndroidViewViewOnClickListenerNull = null;
                postListViewContentLink = null;
                postAuthorBuildUserName = null;
                circleLinkViewLinkTypeLinkTypePostPostGetViewContentContentImages = null;
                postListViewContentCacNineGridViewWidth = 0;
                commentCountTextVisibility = 0;
            }

            if ((dirtyFlags & 0x89L) != 0L) {
                // Like count as text, 0 for a null post; field 33 alone is enough to recompute it.
                postListViewLikeNum = String.valueOf(postListView != null ? postListView.getLikeNum() : 0);
            } else {
                postListViewLikeNum = null;
            }

            // Comment group: the list and count feed the adapter under 0xe1 (fields 15 and 16),
            // but the count text only under 0xa1. A change in field 16 alone therefore rebinds the
            // list without rewriting the count text.
            if ((dirtyFlags & 0xe1L) != 0L) {
                if (postListView != null) {
                    postListViewCommentNum = postListView.getCommentNum();
                    postListViewComments = postListView.getComments();
                } else {
                    postListViewComments = null;
                    postListViewCommentNum = 0;
                }
                commentCountTextAndroidStringEmpty = (dirtyFlags & 0xa1L) != 0L ? String.valueOf(postListViewCommentNum) : null;
            } else {
                commentCountTextAndroidStringEmpty = null;
                postListViewCommentNum = 0;
                postListViewComments = null;
            }
        } else {
            // No bits are set at all: every value is a placeholder and none of the writes below
            // run.
            postListViewContentContent = null;
            postListViewContentAuthorCover = null;
            postListViewLikeNum = null;
            circleLinkViewLinkTypeLinkTypePostPostGetViewContentContentImages = null;
            commentCountTextAndroidStringEmpty = null;
            postListViewLikeBooleanPostListViewLikeDrawableImageGridViewGetContextGetResourcesGetDrawable2131232384Int2131232383DrawableImageGridViewGetContextGetResourcesGetDrawable2131232383Int2131232384 = null;
            postListViewComments = null;
            postListViewContentAuthorBindUserCircleLinkViewAndroidViewViewOnClickListenerNull = null;
            postListViewContentLink = null;
            postAuthorBuildUserName = null;
            postListViewDate = null;
            postListViewAnswerCountGetResourcesGetStringPostListViewAnswerCount = null;
            postListViewContentCacNineGridViewWidth = 0;
            postListViewCommentNum = 0;
            commentCountTextVisibility = 0;
            answerCountViewVisibility = 0;
            topLayoutVisibility = 0;
        }

        // Uses the same 0x83 mask as the compute step, so only freshly computed content values
        // reach the views.
        if ((dirtyFlags & 0x83L) != 0L) {
            this.commentCountText.setVisibility(commentCountTextVisibility);
            DataBindingAdapters.bindIconLinkText(this.commentCountText, postListViewContentContent);
            // The author click listener and the avatar URL both go to likeCountText, as mapped
            // here.
            this.likeCountText.setOnClickListener(postListViewContentAuthorBindUserCircleLinkViewAndroidViewViewOnClickListenerNull);
            DataBindingAdapters.bindUserAvatar(this.likeCountText, postListViewContentAuthorCover);
            Link.setCircleLink(this.circleLinkView, postListViewContentLink);
            DataBindingAdapters.bindNineImages(this.dateText, circleLinkViewLinkTypeLinkTypePostPostGetViewContentContentImages, postListViewContentCacNineGridViewWidth);
            TextViewBindingAdapter.setText(this.nameText, postAuthorBuildUserName);
        }
        // Copy options depend on no post data, so they are switched on only during a full bind.
        if ((dirtyFlags & 0x80L) != 0L) {
            DataBindingAdapters.bindCopyOptions(this.commentCountText, true);
            DataBindingAdapters.bindCopyOptions(this.commentListView, true);
        }
        if ((dirtyFlags & 0xa1L) != 0L) {
            // contentText shows the comment count as text; for example, 4 comments give "4".
            TextViewBindingAdapter.setText(this.contentText, commentCountTextAndroidStringEmpty);
        }
        if ((dirtyFlags & 0xe1L) != 0L) {
            // The comment list and the total count go to avatarView through the static
            // CirclePostListView.setAdapter.
            CirclePostListView.setAdapter(this.avatarView, postListViewComments, postListViewCommentNum);
        }
        if ((dirtyFlags & 0x89L) != 0L) {
            TextViewBindingAdapter.setText(this.imageGridView, postListViewLikeNum);
        }
        if ((dirtyFlags & 0x91L) != 0L) {
            DataBindingAdapters.setLeftDrawable(this.imageGridView, postListViewLikeBooleanPostListViewLikeDrawableImageGridViewGetContextGetResourcesGetDrawable2131232384Int2131232383DrawableImageGridViewGetContextGetResourcesGetDrawable2131232383Int2131232384);
        }
        if ((dirtyFlags & 0x81L) != 0L) {
            this.topLayout.setVisibility(topLayoutVisibility);
            // roleText shows the relative date produced by DateUtils.fromToday.
            TextViewBindingAdapter.setText(this.roleText, postListViewDate);
        }
        if ((dirtyFlags & 0x85L) != 0L) {
            TextViewBindingAdapter.setText(this.answerCountView, postListViewAnswerCountGetResourcesGetStringPostListViewAnswerCount);
            this.answerCountView.setVisibility(answerCountViewVisibility);
        }
    }

    /**
     * Forwards taps to the bound author's onUserAvatarClick. One instance is kept per binding, and
     * its user is replaced on each content rebind.
     */
    public static class UserClickHandler implements View.OnClickListener {
        private CircleBasicUserView user;

        // Returns null for a missing author so that no click listener is set
        public UserClickHandler bindUser(CircleBasicUserView user) {
            this.user = user;
            return user == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // user is assigned by bindUser before the handler is ever returned as a listener.
            user.onUserAvatarClick(view);
        }
    }
}

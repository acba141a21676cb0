/*
 * Binds one AlbumAnswerView to a list-item layout: the author's avatar, name, date and badge, the
 * answer text, a like icon and count, the comment count and an embedded RecyclerView of comments.
 * Setters and property callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings snapshots and clears those bits and rewrites only the views whose mask matches.
 * Bit 0x1 is the whole item, 0x2 to 0x20 are single properties and 0x40 is a full invalidate, so
 * 0x1 and 0x40 reach every view group. Avatar taps go through one reused AuthorClickListener.
 */
package la.xinghui.hailuo.databinding.album.question;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.DateUtils;

import java.util.List;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.album.question.AlbumAnswerView;
import la.xinghui.hailuo.entity.ui.album.question.AlbumCommentView;
import la.xinghui.hailuo.entity.ui.topic.AuthorView;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class AnswerItemBindingImpl extends AnswerItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the footer layout has an id without an expression; it lands at slot 10 of the
        // 11-slot array.
        sViewsWithIds.put(R.id.footer_layout, 10);
    }
    private AnswerItemBindingImpl.AuthorClickListener authorClickListener;
    /**
     * Starts with every bit set until the constructor's invalidateAll narrows the flags to 0x40.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView8;

    public AnswerItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * Slot order matters: slot 7 becomes mboundView3 (the like icon) and slot 8 becomes
     * mboundView8 (the like count), while slot 3 is passed to the base class as editBtn.
     */
    private AnswerItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.answerText.setTag(null);
        this.editBtn.setTag(null);
        this.commentCountText.setTag(null);
        this.commentList.setTag(null);
        this.avatarView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[7];
        this.mboundView3.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.dateText.setTag(null);
        this.authorNameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is in every mask tested in executeBindings, which forces a complete
                // refresh.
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
        // 27 is the id of the single variable; other ids return false.
        if (27 == variableId) {
            setAnswerView((AlbumAnswerView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAnswerView(@Nullable AlbumAnswerView AnswerView) {
        // Moves the change listener from the old item to the new one in local slot 0, so later
        // property changes come back through onFieldChange.
        updateRegistration(0, AnswerView);
        this.answerView = AnswerView;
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
                return onAnswerFieldChanged((AlbumAnswerView) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id to one bit: 0 to 0x1 (whole item), 4 to 0x2 (answer text), 14 to 0x4
     * (count text and comment list), 31 to 0x8 (like icon), 32 to 0x10 (like count), 16 to 0x20
     * (comment list only). Unknown ids return false.
     */
    private boolean onAnswerFieldChanged(AlbumAnswerView AnswerView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and zeroes the flags in one locked step, so changes made during the pass schedule
        // another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AlbumAnswerView AnswerView = this.answerView;
        Drawable likeDrawable;
        int likeTextColor;
        List<AlbumCommentView> comments;
        int commentCount;
        CharSequence authorName;
        AuthorClickListener avatarClickListener;
        String dateString;
        int authorBadgeVisibility;
        String avatarUrl;
        String answer;
        String likeCountString;
        int likeCountVisibility;
        boolean hasComments;

        // 0x7f covers bits 0x1 to 0x40; if none is set, every value stays empty and no view is
        // written.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x49L) != 0) {
                boolean like;
                if (AnswerView != null) {
                    like = AnswerView.isLike();
                } else {
                    like = false;
                }
                if (like) {
                    // Branch bits above 0x40 last only for this pass; of them only 0x100 (has
                    // comments) is read later.
                    dirtyFlags |= 0x1000L | 0x10000L;
                } else {
                    dirtyFlags |= 0x800L | 0x8000L;
                }
                // The drawable id and the colour are both picked by the like flag; with no item
                // the not-liked pair is used.
                likeDrawable = AppCompatResources.getDrawable(mboundView3.getContext(), like ? 2131232383 : 2131232384);
                likeTextColor = ViewDataBinding.getColorFromResource(this.mboundView8, like ? R.color.Y7 : R.color.Y1);
            } else {
                likeDrawable = null;
                likeTextColor = 0;
            }

            // The comments and their count are read together when the item, property 14, property
            // 16 or a full invalidate is dirty (0x65), because the list adapter needs both.
            if ((dirtyFlags & 0x65L) != 0) {
                if (AnswerView != null) {
                    comments = AnswerView.getComments();
                    commentCount = AnswerView.getCommentCount();
                } else {
                    comments = null;
                    commentCount = 0;
                }
                // hasComments is worked out only under the count text's mask 0x45. If just
                // property 16 changed, it stays false, but the count text is not rewritten in that
                // case either.
                if ((dirtyFlags & 0x45L) != 0) {
                    hasComments = commentCount > 0;
                    dirtyFlags |= hasComments ? 0x100L : 0x80L;
                } else {
                    hasComments = false;
                }
            } else {
                comments = null;
                commentCount = 0;
                hasComments = false;
            }

            if ((dirtyFlags & 0x41L) != 0) {
                AuthorView author;
                long date;
                boolean isAuthor;
                if (AnswerView != null) {
                    author = AnswerView.author;
                    date = AnswerView.date;
                    isAuthor = AnswerView.isAuthor;
                } else {
                    date = 0L;
                    author = null;
                    isAuthor = false;
                }
                dirtyFlags |= isAuthor ? 0x4000L : 0x2000L;
                YJFile avatar;
                if (author != null) {
                    avatar = author.avatar;
                    authorName = author.buildName();
                    AuthorClickListener listener = this.authorClickListener;
                    if (listener == null) {
                        listener = new AuthorClickListener();
                        this.authorClickListener = listener;
                    }
                    avatarClickListener = listener.setValue(author);
                } else {
                    avatar = null;
                    authorName = null;
                    avatarClickListener = null;
                }
                dateString = DateUtils.fromToday(date);
                // The badge shows only when isAuthor is true; with no item it is hidden.
                authorBadgeVisibility = isAuthor ? View.VISIBLE : View.GONE;
                avatarUrl = avatar != null ? avatar.url : null;
            } else {
                avatarUrl = null;
                authorName = null;
                dateString = null;
                avatarClickListener = null;
                authorBadgeVisibility = 0;
            }

            // The answer is read only under mask 0x43 and when an item exists; otherwise it is
            // null.
            answer = (dirtyFlags & 0x43L) != 0 && AnswerView != null ? AnswerView.getAnswer() : null;

            if ((dirtyFlags & 0x51L) != 0) {
                int likeCount;
                if (AnswerView != null) {
                    likeCount = AnswerView.getLikeCount();
                } else {
                    likeCount = 0;
                }
                likeCountString = String.valueOf(likeCount);
                boolean hasLikes = likeCount > 0;
                // Example: 4 likes give "4" and VISIBLE; 0 likes give "0" with the view set to
                // GONE.
                dirtyFlags |= hasLikes ? 0x400L : 0x200L;
                likeCountVisibility = hasLikes ? View.VISIBLE : View.GONE;
            } else {
                likeCountString = null;
                likeCountVisibility = 0;
            }
        } else {
            avatarUrl = null;
            authorName = null;
            likeDrawable = null;
            comments = null;
            dateString = null;
            avatarClickListener = null;
            likeCountString = null;
            answer = null;
            likeCountVisibility = 0;
            likeTextColor = 0;
            commentCount = 0;
            authorBadgeVisibility = 0;
            hasComments = false;
        }

        // the count text is only built when there are comments, otherwise it stays empty
        String commentCountValue = (dirtyFlags & 0x100L) != 0 ? String.valueOf(commentCount) : null;
        long commentDirty = dirtyFlags & 0x45L;
        // Example: 2 comments set 0x100, so the text is "2"; 0 comments give "". When 0x45 is
        // clear the value is null and the view is skipped.
        String commentCountString = commentDirty != 0 ? (hasComments ? commentCountValue : "") : null;

        if ((dirtyFlags & 0x43L) != 0) {
            TextViewBindingAdapter.setText(this.answerText, answer);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // editBtn's visibility follows the author badge value computed above.
            this.editBtn.setVisibility(authorBadgeVisibility);
            this.avatarView.setOnClickListener(avatarClickListener);
            DataBindingAdapters.bindUserAvatar(this.avatarView, avatarUrl);
            TextViewBindingAdapter.setText(this.dateText, dateString);
            TextViewBindingAdapter.setText(this.authorNameText, authorName);
        }
        if (commentDirty != 0) {
            TextViewBindingAdapter.setText(this.commentCountText, commentCountString);
        }
        if ((dirtyFlags & 0x65L) != 0) {
            // Passes the list and the count to the static AlbumAnswerView.setAdapter whenever
            // either may have changed; with no item it passes a null list and 0.
            AlbumAnswerView.setAdapter(this.commentList, comments, commentCount);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView3, likeDrawable);
            this.mboundView8.setTextColor(likeTextColor);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView8, likeCountString);
            // mboundView8 takes the like count text and visibility here and its colour under mask
            // 0x49.
            this.mboundView8.setVisibility(likeCountVisibility);
        }
    }

    /**
     * A shared avatar listener that forwards taps to the bound author's onUserAvatarClick.
     */
    public static class AuthorClickListener implements android.view.View.OnClickListener{
        private AuthorView author;

        /**
         * Stores the author and returns itself, or returns null for a null author so no listener
         * is installed.
         */
        public AuthorClickListener setValue(AuthorView author) {
            this.author = author;
            if (author == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.author.onUserAvatarClick(view);
        }
    }
}

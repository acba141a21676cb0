/*
 * Binds one AlbumAnswerView to a header layout that shows the author's avatar, name and date, the
 * answer text, a like icon with its count, and either a comment count or an empty-comments view.
 * setItem and the property callbacks only set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later snapshots and clears those bits and rewrites only the views whose bits are
 * set. Bit 0x1 stands for the whole item, bits 0x2 to 0x10 for single properties and 0x20 for a
 * full invalidate, so every view group's mask includes 0x1 and 0x20. One AuthorClickListener is
 * kept and re-pointed at each new author for avatar taps.
 */
package la.xinghui.hailuo.databinding.album.question;

import android.content.Context;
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

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.album.question.AlbumAnswerView;
import la.xinghui.hailuo.entity.ui.topic.AuthorView;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class AnswerDetailHeaderBindingImpl extends AnswerDetailHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views carry an id but no binding expression. mapBindings puts them at slots 9, 10
        // and 11 of the 12-slot array so the constructor can hand them to the base class.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.like_layout, 9);
        sViewsWithIds.put(R.id.card_footer_left_text, 10);
        sViewsWithIds.put(R.id.footer_layout, 11);
    }
    /**
     * Created on the first bind that has an author, then reused; each later bind only re-points
     * its author.
     */
    private AnswerDetailHeaderBindingImpl.AuthorClickListener authorClickListener;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows the flags to 0x20.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView7;

    public AnswerDetailHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root once and fills a 12-slot array, one slot per tagged
        // or id-listed view; the private constructor then casts the views by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private AnswerDetailHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the view tags that mapBindings read to find these views.
        this.answerText.setTag(null);
        this.commentCountText.setTag(null);
        this.avatarView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The ImageView kept as mboundView3 comes from slot 6 and shows the like icon.
        this.mboundView3 = (android.widget.ImageView) bindings[6];
        this.mboundView3.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.noCommentView.setTag(null);
        this.dateText.setTag(null);
        this.authorNameText.setTag(null);
        setRootTag(root);
        // Schedules a first full bind so the views are filled, with empty values, even if no item
        // is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask tested in executeBindings, so the next pass refreshes
                // all views.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers use, because flags can be set from property-change
        // callbacks.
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
        // 27 is the id of this binding's only variable; any other id returns false, so the caller
        // knows it was not handled.
        if (27 == variableId) {
            setItem((AlbumAnswerView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable AlbumAnswerView AnswerView) {
        // Moves the property-change listener from the previous item to the new one in local field
        // slot 0, so later changes on the new item arrive in onFieldChange.
        updateRegistration(0, AnswerView);
        this.answerView = AnswerView;
        synchronized(this) {
            // Bit 0x1 marks the whole item as changed, and it is part of every view group's mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other slot is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onAnswerFieldChanged((AlbumAnswerView) object, fieldId);
        }
        return false;
    }
    /**
     * Maps an item property id to one dirty bit: 0 to 0x1 (same as a new item), 4 to 0x2 (answer
     * text), 14 to 0x4 (comment count and empty view), 31 to 0x8 (like icon and colour), 32 to
     * 0x10 (like count). Unknown ids return false, so no rebind is requested.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and zeroes the flags in one locked step. A change that arrives while the views
        // are being updated then sets fresh bits and starts another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AlbumAnswerView answerView = this.answerView;
        int commentCount = 0;
        int likeTextColor;
        Drawable likeDrawable;
        AuthorClickListener avatarClickListener;
        String dateString;
        String avatarUrl;
        String answer;
        boolean hasComments;
        CharSequence authorName;
        int noCommentVisibility;
        String likeCountString;
        int likeCountVisibility;

        // 0x3f covers bits 0x1 to 0x20. If none of them is set, no value is computed and no view
        // is touched.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Mask 0x29 means the item, the like property or a full invalidate; with no item the
            // like flag is false.
            if ((dirtyFlags & 0x29L) != 0) {
                boolean like;
                if (answerView != null) {
                    like = answerView.isLike();
                } else {
                    like = false;
                }
                if (like) {
                    // Bits above 0x20 only record which branch was taken in this pass, and of
                    // these only 0x200 is read later.
                    dirtyFlags |= 0x2000L | 0x8000L;
                } else {
                    dirtyFlags |= 0x1000L | 0x4000L;
                }
                likeTextColor = ViewDataBinding.getColorFromResource(mboundView7, like ? R.color.Y7 : R.color.Y1);
                Context context = mboundView3.getContext();
                // The drawable id is chosen by the like flag and loaded through AppCompatResources
                // with the icon view's context.
                likeDrawable = AppCompatResources.getDrawable(context, like ? 2131232383 : 2131232384);
            } else {
                likeDrawable = null;
                likeTextColor = 0;
            }

            // Author, avatar and date change only with a new item or a full invalidate (mask
            // 0x21). With no item, the date falls back to 0 and the author fields to null.
            if ((dirtyFlags & 0x21L) != 0) {
                AuthorView author;
                long date;
                if (answerView != null) {
                    author = answerView.author;
                    date = answerView.date;
                } else {
                    date = 0L;
                    author = null;
                }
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
                    // With no author the avatar gets a null listener, so taps on it do nothing.
                    avatarClickListener = null;
                    avatar = null;
                    authorName = null;
                }
                dateString = DateUtils.fromToday(date);
                // An author with no avatar file gives bindUserAvatar a null URL.
                avatarUrl = avatar != null ? avatar.url : null;
            } else {
                avatarClickListener = null;
                avatarUrl = null;
                dateString = null;
                authorName = null;
            }

            // The answer is read only when bit 0x1, 0x2 or 0x20 is set and an item exists;
            // otherwise it is null.
            answer = (dirtyFlags & 0x23L) != 0 && answerView != null ? answerView.getAnswer() : null;

            if ((dirtyFlags & 0x25L) != 0) {
                if (answerView != null) {
                    commentCount = answerView.getCommentCount();
                } else {
                    commentCount = 0;
                }
                // Example: 3 comments make hasComments true and set bit 0x200, which hides
                // noCommentView and later shows "3". 0 comments set 0x40 and 0x100, show
                // noCommentView and leave the count text empty.
                hasComments = commentCount > 0;
                if (hasComments) {
                    dirtyFlags |= 0x80L | 0x200L;
                } else {
                    dirtyFlags |= 0x40L | 0x100L;
                }
                noCommentVisibility = hasComments ? View.GONE : View.VISIBLE;
            } else {
                commentCount = 0;
                hasComments = false;
                noCommentVisibility = 0;
            }

            if ((dirtyFlags & 0x31L) != 0) {
                int likeCount;
                if (answerView != null) {
                    likeCount = answerView.getLikeCount();
                } else {
                    likeCount = 0;
                }
                likeCountString = String.valueOf(likeCount);
                boolean hasLikes = likeCount > 0;
                // Example: 5 likes give the text "5" and VISIBLE; 0 likes still build "0" but hide
                // the view with GONE.
                dirtyFlags |= hasLikes ? 0x800L : 0x400L;
                likeCountVisibility = hasLikes ? View.VISIBLE : View.GONE;
            } else {
                likeCountString = null;
                likeCountVisibility = 0;
            }
        } else {
            likeDrawable = null;
            avatarClickListener = null;
            avatarUrl = null;
            dateString = null;
            answer = null;
            authorName = null;
            likeCountString = null;
            noCommentVisibility = 0;
            likeTextColor = 0;
            likeCountVisibility = 0;
            hasComments = false;
        }

        // the count text is only built when there are comments, otherwise it stays empty
        String commentCountValue = (dirtyFlags & 0x200L) != 0 ? String.valueOf(commentCount) : null;
        long commentDirty = dirtyFlags & 0x25L;
        // A null here means the count view is left alone, while an empty string clears it when
        // there are no comments.
        String commentCountString = commentDirty != 0 ? (hasComments ? commentCountValue : "") : null;

        if ((dirtyFlags & 0x23L) != 0) {
            // Each view group is written only when its own mask matches, so a change to one
            // property leaves the other views as they were.
            TextViewBindingAdapter.setText(this.answerText, answer);
        }
        if (commentDirty != 0) {
            TextViewBindingAdapter.setText(this.commentCountText, commentCountString);
            this.noCommentView.setVisibility(noCommentVisibility);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.avatarView.setOnClickListener(avatarClickListener);
            DataBindingAdapters.bindUserAvatar(this.avatarView, avatarUrl);
            TextViewBindingAdapter.setText(this.dateText, dateString);
            TextViewBindingAdapter.setText(this.authorNameText, authorName);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView3, likeDrawable);
            // mboundView7 holds both the like colour and the like count: the colour follows mask
            // 0x29, the text and visibility follow 0x31.
            this.mboundView7.setTextColor(likeTextColor);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, likeCountString);
            this.mboundView7.setVisibility(likeCountVisibility);
        }
    }

    /**
     * A shared avatar listener that forwards taps to the bound author's onUserAvatarClick.
     */
    public static class AuthorClickListener implements android.view.View.OnClickListener{
        private AuthorView author;

        /**
         * Stores the author and returns itself, or returns null for a null author so the caller
         * installs no listener.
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
            // Uses the author from the latest setValue call.
            this.author.onUserAvatarClick(view);
        }
    }
}

/*
 * Binds a JokeCommentView to a comment row: avatar, date, name, reply content, a like icon and a
 * like count. The comment object is observed in slot 0, so setComment or a property change
 * notification sets one bit in mDirtyFlags and requests a rebind. executeBindings snapshots and
 * clears the bits, then refreshes only the view groups tied to them. Mask 0x9 drives avatar, date,
 * name and content; 0xb drives the like icon and count color; 0xd drives the count text and its
 * visibility. Bit 0x8, set by invalidateAll, falls inside all three masks.
 */
package la.xinghui.hailuo.databinding.joke;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.entity.ui.joke.JokeCommentView;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class JokeCommentItemBindingImpl extends JokeCommentItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the avatar layout is looked up by id; the other seven slots hold bound views that
        // are found by their binding tags.
        sViewsWithIds.put(com.avoscloud.leanchatlib.R.id.avatar_layout, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    public JokeCommentItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private JokeCommentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        this.mUserAvatar.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slots 4 and 5 hold the like icon and the like count; this class keeps them itself.
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.timeView.setTag(null);
        this.nameView.setTag(null);
        this.contentText.setTag(null);
        setRootTag(root);
        // Sets only bit 0x8, which lies inside all three masks, so the first rebind fills every
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (27 == variableId) {
            setComment((JokeCommentView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setComment(@Nullable JokeCommentView View) {
        // Moves observable slot 0 to the new comment, so later property notifications from it
        // reach onViewFieldChanged.
        updateRegistration(0, View);
        this.comment = View;
        synchronized(this) {
            // Bit 0x1 belongs to all three masks, so replacing the comment refreshes the whole
            // row.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewFieldChanged((JokeCommentView) object, fieldId);
        }
        return false;
    }
    private boolean onViewFieldChanged(JokeCommentView CommentView, int fieldId) {
        switch (fieldId) {
            // Handled like setComment: bit 0x1 refreshes every view group.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Per the flag mapping, 31 is the like property; bit 0x2 refreshes only the like icon
            // and the count color.
            case 31: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // Bit 0x4 refreshes only the count text and its visibility.
            case 33: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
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
            dirtyFlags = mDirtyFlags;
            // Taken and cleared under the lock, so a notification that arrives mid-update sets
            // fresh bits and leads to another pass.
            mDirtyFlags = 0;
        }
        boolean isHeader = false;
        java.lang.String viewAvatar = null;
        java.lang.String nameViewAndroidStringCommentCommentHeaderGetStringJavaLangString = null;
        int viewReplyNameViewAndroidColorColorError = 0;
        boolean isLike = false;
        JokeCommentView view = this.comment;
        java.lang.String viewDate = null;
        java.lang.String viewReplyContent = null;
        java.lang.String viewName = null;
        android.graphics.drawable.Drawable isLikeDrawableDrawable = null;
        int viewLikeNumInt0VISIBLEViewGONE = 0;
        int isLikeViewAndroidColorColorError = 0;
        java.lang.String viewLikeNumString = null;
        int viewLikeNumInt0 = 0;

        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0x9L) != 0) {
                if (view != null) {
                    // read view.avatar
                    viewAvatar = view.avatar;
                    // read view.date
                    viewDate = view.date;
                    // read view.buildDetailViewReplyContent()
                    viewReplyContent = view.buildDetailViewReplyContent();
                    // read view.isFirst
                    isHeader = view.isFirst;
                }
                // Of these bits only 0x10 is read later; it marks the non-header case, where
                // view.name is needed.
                if(isHeader) {
                        dirtyFlags |= 0x20L | 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L | 0x40L;
                }

                // the first comment's name is drawn in another color
                viewReplyNameViewAndroidColorColorError = ((isHeader) ? (getColorFromResource(nameView, R.color.Y7)) : (getColorFromResource(nameView, R.color.Y1)));
            }

            // This branch reads only isLike(), so a like notification skips the avatar, name and
            // content work above.
            if ((dirtyFlags & 0xbL) != 0) {
                if (view != null) {
                    // read view.isLike()
                    isLike = view.isLike();
                }
                if(isLike) {
                        dirtyFlags |= 0x800L | 0x2000L;
                }
                else {
                        dirtyFlags |= 0x400L | 0x1000L;
                }

                // The drawable is loaded again from the ImageView's context on each refresh of
                // this group, choosing one of two resources by isLike.
                isLikeDrawableDrawable = AppCompatResources.getDrawable(mboundView4.getContext(), isLike ? 2131232383 : 2131232384);
                // The count text takes color Y7 when liked and Y1 otherwise, the same pair used
                // for the header name.
                isLikeViewAndroidColorColorError = ((isLike) ? (getColorFromResource(mboundView5, R.color.Y7)) : (getColorFromResource(mboundView5, R.color.Y1)));
            }

            if ((dirtyFlags & 0xdL) != 0) {
                if (view != null) {
                    // read view.getLikeNum()
                    viewLikeNumInt0 = view.getLikeNum();
                }

                // read String.valueOf(view.likeNum)
                viewLikeNumString = java.lang.String.valueOf(viewLikeNumInt0);
                // Example: getLikeNum() of 3 gives the text "3", shown VISIBLE; 0 or a null
                // comment gives "0", hidden with View.GONE.
                if(viewLikeNumInt0 > 0) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }

                // read view.likeNum > 0 ? View.VISIBLE : View.GONE
                viewLikeNumInt0VISIBLEViewGONE = ((viewLikeNumInt0) > (0)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
        }
        // The name is read only when bit 0x10 was set above, that is for a non-header comment
        // during a 0x9 refresh.
        if ((dirtyFlags & 0x10L) != 0 && view != null) {
            // read view.name
            viewName = view.name;
        }
        // Example: for the first comment the name view shows a fixed string resource instead of
        // view.name.
        if ((dirtyFlags & 0x9L) != 0) {
            // read view.isFirst ? header text : view.name
            nameViewAndroidStringCommentCommentHeaderGetStringJavaLangString = ((isHeader) ? (nameView.getResources().getString(2131821295)) : (viewName));
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The icon and the count color are set in the same step, so both reflect the same
            // isLike value.
            this.mboundView4.setImageDrawable(isLikeDrawableDrawable);
            this.mboundView5.setTextColor(isLikeViewAndroidColorColorError);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewLikeNumString);
            // The text is set even for a zero count, but the view then stays hidden.
            this.mboundView5.setVisibility(viewLikeNumInt0VISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Avatar and content go through the app's own adapters in DataBindingAdapters, not
            // through the framework's setters.
            DataBindingAdapters.bindUserAvatar(this.mUserAvatar, viewAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeView, viewDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, nameViewAndroidStringCommentCommentHeaderGetStringJavaLangString);
            this.nameView.setTextColor(viewReplyNameViewAndroidColorColorError);
            DataBindingAdapters.bindLinkText(this.contentText, viewReplyContent);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): view
        flag 1 (0x2L): view.like
        flag 2 (0x4L): view.likeNum
        flag 3 (0x8L): null
        flags 4-7 (0x10L-0x80L): view.isFirst
        flags 8-9 (0x100L-0x200L): view.likeNum > 0
        flags 10-13 (0x400L-0x2000L): view.isLike()
    flag mapping end*/
}

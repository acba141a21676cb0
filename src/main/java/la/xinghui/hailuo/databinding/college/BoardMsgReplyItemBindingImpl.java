/*
 * Fills one reply row from a MsgReplyView: the author avatar, name and role, the reply time
 * relative to today, and the link-aware content, which is hidden when empty. setReply sets bit 0x1
 * and invalidateAll sets 0x2; each requests a rebind. executeBindings snapshots and clears the
 * bits, rebinds all reply views for either bit, and applies copy options only for 0x2. No object
 * is observed, so changes inside a reply after it is set appear only after setReply or
 * invalidateAll.
 */
package la.xinghui.hailuo.databinding.college;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.ui.college.MemberRole;
import la.xinghui.hailuo.entity.ui.college.msg.MsgAuthorView;
import la.xinghui.hailuo.entity.ui.college.msg.MsgReplyView;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class BoardMsgReplyItemBindingImpl extends BoardMsgReplyItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * This listener is created on first need and re-pointed at the current reply author on each
     * rebind.
     */
    private AvatarClickListener mReplyAuthorOnUserAvatarClickAndroidViewViewOnClickListener;

    /**
     * mapBindings returns a 6-slot array: index 0 is the root and 1 to 5 are the children passed
     * up in field order.
     */
    public BoardMsgReplyItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private BoardMsgReplyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed local fields: the reply is held but not watched for property
        // changes.
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (SimpleDraweeView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (RoundTextView) bindings[3]
            );
        // mapBindings found these views by their tags, so each tag is cleared once the view is
        // held.
        this.contentText.setTag(null);
        this.avatarView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.timeText.setTag(null);
        this.nameText.setTag(null);
        this.roleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns 0x2, which falls in the 0x3 group mask and alone triggers copy options, so a
        // full rebind follows.
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        if (27 == variableId) {
            setReply((la.xinghui.hailuo.entity.ui.college.msg.MsgReplyView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setReply(@Nullable la.xinghui.hailuo.entity.ui.college.msg.MsgReplyView Reply) {
        this.mReply = Reply;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change during the pass leaves fresh
        // bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MsgReplyView reply = mReply;
        MemberRole replyAuthorRole;
        AvatarClickListener replyAuthorOnUserAvatarClickAndroidViewViewOnClickListener;
        String replyAuthorName;
        String replyCreatedText;
        int contentTextVisibilityViewVISIBLEViewGONE;
        String replyContent;
        String replyAuthorAvatarFileUrl;

        // Either bit rebinds everything. A null reply gives created 0 and null fields, and a null
        // author clears the name, role, avatar and tap listener.
        if ((dirtyFlags & 0x3L) != 0) {
            MsgAuthorView replyAuthor;
            long created;
            if (reply != null) {
                replyAuthor = reply.author;
                created = reply.created;
                replyContent = reply.content;
            } else {
                created = 0L;
                replyContent = null;
                replyAuthor = null;
            }
            QNFile replyAuthorAvatar;
            if (replyAuthor != null) {
                replyAuthorAvatar = replyAuthor.avatar;
                replyAuthorRole = replyAuthor.role;
                replyAuthorName = replyAuthor.name;
                // (reply.author)::onUserAvatarClick
                replyAuthorOnUserAvatarClickAndroidViewViewOnClickListener = (((mReplyAuthorOnUserAvatarClickAndroidViewViewOnClickListener == null) ? (mReplyAuthorOnUserAvatarClickAndroidViewViewOnClickListener = new AvatarClickListener()) : mReplyAuthorOnUserAvatarClickAndroidViewViewOnClickListener).setValue(replyAuthor));
            } else {
                replyAuthorOnUserAvatarClickAndroidViewViewOnClickListener = null;
                replyAuthorAvatar = null;
                replyAuthorName = null;
                replyAuthorRole = null;
            }
            // A null reply formats time 0.
            replyCreatedText = DateUtils.fromToday(created);
            boolean replyContentEmpty = TextUtils.isEmpty(replyContent);
            if ((dirtyFlags & 0x3L) != 0) {
                if (replyContentEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            replyAuthorAvatarFileUrl = replyAuthorAvatar != null ? replyAuthorAvatar.fileUrl : null;
            // Null or empty content hides contentText with GONE.
            contentTextVisibilityViewVISIBLEViewGONE = ((replyContentEmpty) ? (View.GONE) : (View.VISIBLE));
        } else {
            replyAuthorAvatarFileUrl = null;
            replyAuthorOnUserAvatarClickAndroidViewViewOnClickListener = null;
            replyCreatedText = null;
            contentTextVisibilityViewVISIBLEViewGONE = 0;
            replyContent = null;
            replyAuthorName = null;
            replyAuthorRole = null;
        }
        // contentText gets the content, avatarView the author avatar and tap, timeText the
        // relative time, nameText the name, and roleText the role.
        if ((dirtyFlags & 0x3L) != 0) {
            this.contentText.setVisibility(contentTextVisibilityViewVISIBLEViewGONE);
            DataBindingAdapters.bindLinkText(this.contentText, replyContent);
            this.avatarView.setOnClickListener(replyAuthorOnUserAvatarClickAndroidViewViewOnClickListener);
            DataBindingAdapters.bindUserAvatar(this.avatarView, replyAuthorAvatarFileUrl);
            TextViewBindingAdapter.setText(this.timeText, replyCreatedText);
            TextViewBindingAdapter.setText(this.nameText, replyAuthorName);
            MsgAuthorView.setRoleText(this.roleText, replyAuthorRole);
        }
        // Only invalidateAll sets 0x2, so copy options are applied then, not on every setReply.
        if ((dirtyFlags & 0x2L) != 0) {
            DataBindingAdapters.bindCopyOptions(this.contentText, true);
        }
    }

    /**
     * Forwards an avatar tap to onUserAvatarClick of the held author; it is attached only while
     * that author is non-null.
     */
    public static class AvatarClickListener implements android.view.View.OnClickListener{
        private la.xinghui.hailuo.entity.ui.college.msg.MsgAuthorView value;
        public AvatarClickListener setValue(la.xinghui.hailuo.entity.ui.college.msg.MsgAuthorView value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onUserAvatarClick(arg0);
        }
    }
    /**
     * Starts with all bits set until the constructor's invalidateAll replaces them with 0x2; later
     * access holds this instance's lock.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

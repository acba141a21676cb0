/*
 * Binds a message-detail header to one MsgSummaryView: author avatar, name and role, creation
 * time, content text, cover image, link and reply count. The summary is both the bound variable
 * and an observable in local slot 0, so whole-object changes and changes with field id 51 come
 * back through onSummaryFieldChange as dirty bits. executeBindings snapshots and clears those
 * bits, derives the display values from the summary and its author, and writes only the view
 * groups whose bits are set. An AuthorClickListener is reused across binds to forward avatar taps
 * to the current author.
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
import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.college.MemberRole;
import la.xinghui.hailuo.entity.ui.college.msg.MsgAuthorView;
import la.xinghui.hailuo.entity.ui.college.msg.MsgSummaryView;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class BoardMsgDetailHeaderBindingImpl extends BoardMsgDetailHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // One view is located by id into slot 9; it is passed to the base class but never written
        // by this binding.
        sViewsWithIds.put(2131362118, 9);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    private AuthorClickListener authorListener;

    public BoardMsgDetailHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private BoardMsgDetailHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: only the summary is observed.
        super(bindingComponent, root, 1
            , (TextView) bindings[6]
            , (View) bindings[9]
            , (TextView) bindings[8]
            , (SimpleDraweeView) bindings[7]
            , (TextView) bindings[5]
            , (SimpleDraweeView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (RoundTextView) bindings[3]
            );
        this.linkView.setTag(null);
        this.replyCountText.setTag(null);
        this.coverImage.setTag(null);
        this.contentText.setTag(null);
        this.avatarImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.timeText.setTag(null);
        this.nameText.setTag(null);
        this.roleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bits: 0x1 summary replaced or changed as a whole, 0x2 field id 51 changed, 0x4 full rebind;
     * 0x8 and 0x10 are set only on the local copy.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Starting from 0x4 makes the first pass run the 0x7 and 0x5 blocks as well as the
            // bindCopyOptions call, which only a full rebind reaches.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (27 == variableId) {
            setDetail((MsgSummaryView) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDetail(@Nullable MsgSummaryView summary) {
        // Registering before storing moves slot 0's observer onto the new summary, so
        // notifications come from the current summary rather than the replaced one.
        updateRegistration(0, summary);
        this.summary = summary;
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
                return onSummaryFieldChange((MsgSummaryView) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 marks the whole summary dirty (0x1). Id 51 sets 0x2, which only the 0x7 mask
     * includes, so only the reply-count text is rebuilt. Other ids return false.
     */
    private boolean onSummaryFieldChange(MsgSummaryView comment_summary, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 51: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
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
            mDirtyFlags = 0;
        }
        MsgSummaryView summary = this.summary;
        java.lang.String summaryContent = null;
        AuthorClickListener summaryAuthorClickListener = null;
        Link summaryLink = null;
        java.lang.String replyCountTextString = null;
        java.lang.String summaryCreatedFromToday = null;
        YJFile summaryImage = null;
        int summaryContentIsEmptyViewGONEViewVISIBLE = 0;
        MemberRole summaryAuthorRole = null;
        java.lang.String summaryAuthorName = null;
        java.lang.String summaryAuthorAvatarFileUrl = null;

        // The reply count is formatted in every pass that has any of the three bits and defaults
        // to 0 when summary is null. For example, a count of 3 is passed as the single format
        // argument of the string resource.
        if ((dirtyFlags & 0x7L) != 0) {
            int replyCount = 0;
            if (summary != null) {
                // read summary.replyCount
                replyCount = summary.getReplyCount();
            }
            replyCountTextString = replyCountText.getResources().getString(2131820773, Integer.valueOf(replyCount));

            // The remaining fields depend only on 0x1 or 0x4, so a field-51 change alone skips
            // this block and leaves these views untouched.
            if ((dirtyFlags & 0x5L) != 0) {
                long summaryCreated = 0;
                MsgAuthorView summaryAuthor = null;
                if (summary != null) {
                    summaryAuthor = summary.author;
                    summaryCreated = summary.created;
                    summaryImage = summary.image;
                    summaryContent = summary.content;
                    summaryLink = summary.link;
                }

                QNFile summaryAuthorAvatar = null;
                // Without an author, the name, role and avatar url stay null and the click
                // listener stays null, which clears the avatar's click handler.
                if (summaryAuthor != null) {
                    summaryAuthorAvatar = summaryAuthor.avatar;
                    summaryAuthorRole = summaryAuthor.role;
                    summaryAuthorName = summaryAuthor.name;
                    // avatar click is handled by the author
                    summaryAuthorClickListener = (((authorListener == null) ? (authorListener = new AuthorClickListener()) : authorListener).setAuthor(summaryAuthor));
                }

                // When summary is null, summaryCreated stays 0, and that value is still passed to
                // fromToday.
                summaryCreatedFromToday = DateUtils.fromToday(summaryCreated);
                boolean summaryContentIsEmpty = TextUtils.isEmpty(summaryContent);
                if (summaryContentIsEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
                // A missing avatar file gives a null url, which is handed to bindUserAvatar.
                summaryAuthorAvatarFileUrl = summaryAuthorAvatar != null ? summaryAuthorAvatar.fileUrl : null;
                // read TextUtils.isEmpty(summary.content) ? View.GONE : View.VISIBLE
                summaryContentIsEmptyViewGONEViewVISIBLE = ((summaryContentIsEmpty) ? (View.GONE) : (View.VISIBLE));
            }
        }

        if ((dirtyFlags & 0x5L) != 0) {
            Link.setCollegeLink(this.linkView, summaryLink);
            DataBindingAdapters.bindSingleImage(this.coverImage, summaryImage);
            this.contentText.setVisibility(summaryContentIsEmptyViewGONEViewVISIBLE);
            DataBindingAdapters.bindLinkText(this.contentText, summaryContent);
            this.avatarImage.setOnClickListener(summaryAuthorClickListener);
            DataBindingAdapters.bindUserAvatar(this.avatarImage, summaryAuthorAvatarFileUrl);
            TextViewBindingAdapter.setText(this.timeText, summaryCreatedFromToday);
            TextViewBindingAdapter.setText(this.nameText, summaryAuthorName);
            MsgAuthorView.setRoleText(this.roleText, summaryAuthorRole);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.replyCountText, replyCountTextString);
        }
        // Copy options are enabled on the content text only during a full rebind, because 0x4 is
        // set by invalidateAll and by no setter.
        if ((dirtyFlags & 0x4L) != 0) {
            DataBindingAdapters.bindCopyOptions(this.contentText, true);
        }
    }
    // Listener Stub Implementations
    public static class AuthorClickListener implements View.OnClickListener{
        /**
         * The author is captured at the last bind. setAuthor returns null for a null author so the
         * avatar's click handler is cleared, and onClick forwards the tapped view to the stored
         * author.
         */
        private MsgAuthorView author;

        public AuthorClickListener setAuthor(MsgAuthorView author) {
            this.author = author;
            return author == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            author.onUserAvatarClick(arg0);
        }
    }
}

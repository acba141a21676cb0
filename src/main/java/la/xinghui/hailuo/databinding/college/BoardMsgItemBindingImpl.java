/*
 * Fills one message-board list item from a MsgSummaryView: the author's avatar, name, role and
 * post time, the post's content, image and link, the reply count, and the latest reply with its
 * own author. setSummary, or a property notification from the observed summary, sets bits in
 * mDirtyFlags and requests a rebind. executeBindings later snapshots and clears those bits, then
 * rewrites only the views in the groups those bits touch. Bit 0x1 means the whole summary changed,
 * 0x2 and 0x4 come from property ids 51 and 50, and 0x8 comes from invalidateAll. Two cached click
 * listeners forward avatar taps to the summary author and to the reply author.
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
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.college.MemberRole;
import la.xinghui.hailuo.entity.ui.college.msg.MsgAuthorView;
import la.xinghui.hailuo.entity.ui.college.msg.MsgReplyView;
import la.xinghui.hailuo.entity.ui.college.msg.MsgSummaryView;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class BoardMsgItemBindingImpl extends BoardMsgItemBinding {

    /**
     * Both are null, so the layout has no included layouts and no extra views located by id, and
     * mapBindings finds all 15 views through their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The root ConstraintLayout at bindings index 0 is kept only so its tag can be cleared,
     * because no expression writes to it.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * This listener serves taps on the reply author's avatar; it is created on first need and
     * re-pointed at each rebind, and the field below holds the same for the summary author.
     */
    private ReplyAvatarClickListener mAuthorOnUserAvatarClickAndroidViewViewOnClickListener;
    private AvatarClickListener mAuthorOnUserAvatarClickAndroidViewViewOnClickListener1;

    /**
     * mapBindings walks root and returns a 15-slot array: index 0 is the root and 1 to 14 are the
     * bound children, which the private constructor hands to the superclass in its field order.
     */
    public BoardMsgItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private BoardMsgItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; slot 0 holds the summary, registered in
        // setSummary.
        super(bindingComponent, root, 1
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (RoundTextView) bindings[12]
            , (SimpleDraweeView) bindings[7]
            , (TextView) bindings[5]
            , (SimpleDraweeView) bindings[1]
            , (TextView) bindings[4]
            , (RoundConstrainLayout) bindings[9]
            , (TextView) bindings[13]
            , (SimpleDraweeView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[2]
            , (RoundTextView) bindings[3]
            , (TextView) bindings[14]
            );
        // mapBindings found these views by their tags, so each tag is cleared once the view is
        // held.
        this.roleText.setTag(null);
        this.contentText.setTag(null);
        this.replyCountBadge.setTag(null);
        this.avatarImage.setTag(null);
        this.nameText.setTag(null);
        this.coverImage.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.timeText.setTag(null);
        this.cardLayout.setTag(null);
        this.tagText.setTag(null);
        this.thumbnailImage.setTag(null);
        this.titleText.setTag(null);
        this.dateText.setTag(null);
        this.statusBadge.setTag(null);
        this.countText.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks every group dirty, so the first pass fills all views even before setSummary is
        // called, with nulls and zero.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs 0x8. That bit is in every group mask (0x9, 0xb, 0xd) and alone
        // triggers the copy options, so this forces a full rebind and also replaces the initial
        // all-ones value.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is left unconsumed by executeBindings; it checks only this
     * binding's own flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes variable id 27 to setSummary. Any other id is left unset and returns false, telling
     * the caller this layout does not hold it; a value of the wrong type fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (27 == variableId) {
            setSummary((la.xinghui.hailuo.entity.ui.college.msg.MsgSummaryView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSummary(@Nullable la.xinghui.hailuo.entity.ui.college.msg.MsgSummaryView Summary) {
        // Moves the property observer for local slot 0 to the new summary, so its later
        // notifications arrive in onFieldChange.
        updateRegistration(0, Summary);
        this.mSummary = Summary;
        synchronized(this) {
            // Bit 0x1 is in all three group masks, so a new summary rebinds every group except the
            // copy options.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        // Schedules executeBindings rather than running it here, so several setters in a row lead
        // to one pass.
        super.requestRebind();
    }

    /**
     * Only local slot 0 exists, so any other slot returns false and causes no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSummary((la.xinghui.hailuo.entity.ui.college.msg.MsgSummaryView) object, fieldId);
        }
        return false;
    }
    /**
     * Maps the summary's changed property id to a dirty bit: 0 (all properties) goes to 0x1, 51 to
     * 0x2 and 50 to 0x4. Returning true asks for a rebind, and other ids are ignored. For example,
     * id 51 sets 0x2, which only the 0xb group reads, so only the reply count, reply button text
     * and replies card are refreshed.
     */
    private boolean onChangeSummary(la.xinghui.hailuo.entity.ui.college.msg.MsgSummaryView Summary, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 51) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 50) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change arriving mid-pass sets fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The summary is read once into a local, so all groups in this pass see the same object.
        MsgSummaryView summary = mSummary;
        Link summaryLink;
        String summaryCreatedText;
        String summaryAuthorName;
        int summaryReplyCount;
        boolean hasReplies;
        String replyContent;
        String summaryAuthorAvatarFileUrl;
        ReplyAvatarClickListener replyAuthorOnUserAvatarClickListener;
        String replyAuthorName;
        String replyAuthorAvatarFileUrl;
        String summaryContent;
        int summaryContentVisibility;
        AvatarClickListener summaryAuthorOnUserAvatarClickListener;
        YJFile summaryImage;
        int repliesVisibility;
        MemberRole summaryAuthorRole;
        int replyContentVisibility;
        MemberRole replyAuthorRole;
        String replyCountText;

        // 0xf covers all four bits. With none set, every value falls to null or 0, and no write
        // below runs because each write uses the same masks.
        if ((dirtyFlags & 0xfL) != 0) {
            // Summary group, mask 0x9, runs on a new summary or a full invalidation. A null
            // summary yields created 0 and null fields, which clear the views.
            if ((dirtyFlags & 0x9L) != 0) {
                MsgAuthorView summaryAuthor;
                long created;
                if (summary != null) {
                    summaryImage = summary.image;
                    summaryContent = summary.content;
                    summaryLink = summary.link;
                    summaryAuthor = summary.author;
                    created = summary.created;
                } else {
                    created = 0L;
                    summaryImage = null;
                    summaryContent = null;
                    summaryLink = null;
                    summaryAuthor = null;
                }
                boolean summaryContentEmpty = TextUtils.isEmpty(summaryContent);
                // Formats the post time relative to today; a null summary formats 0.
                summaryCreatedText = DateUtils.fromToday(created);
                if ((dirtyFlags & 0x9L) != 0) {
                    if (summaryContentEmpty) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                QNFile summaryAuthorAvatar;
                if (summaryAuthor != null) {
                    summaryAuthorName = summaryAuthor.name;
                    summaryAuthorAvatar = summaryAuthor.avatar;
                    summaryAuthorRole = summaryAuthor.role;
                    // (summary.author)::onUserAvatarClick
                    summaryAuthorOnUserAvatarClickListener = (((mAuthorOnUserAvatarClickAndroidViewViewOnClickListener1 == null) ? (mAuthorOnUserAvatarClickAndroidViewViewOnClickListener1 = new AvatarClickListener()) : mAuthorOnUserAvatarClickAndroidViewViewOnClickListener1).setValue(summaryAuthor));
                } else {
                    summaryAuthorOnUserAvatarClickListener = null;
                    summaryAuthorRole = null;
                    summaryAuthorAvatar = null;
                    summaryAuthorName = null;
                }
                // Null or empty content hides the view with GONE, so it takes no space.
                summaryContentVisibility = ((summaryContentEmpty) ? (View.GONE) : (View.VISIBLE));
                if (summaryAuthorAvatar != null) {
                    summaryAuthorAvatarFileUrl = summaryAuthorAvatar.fileUrl;
                } else {
                    summaryAuthorAvatarFileUrl = null;
                }
            } else {
                summaryAuthorOnUserAvatarClickListener = null;
                summaryImage = null;
                summaryContent = null;
                summaryAuthorRole = null;
                summaryAuthorAvatarFileUrl = null;
                summaryLink = null;
                summaryCreatedText = null;
                summaryAuthorName = null;
                summaryContentVisibility = 0;
            }

            // Reply-count group, mask 0xb, runs on a new summary, property 51 or a full
            // invalidation; a null summary counts as 0.
            if ((dirtyFlags & 0xbL) != 0) {
                if (summary != null) {
                    summaryReplyCount = summary.getReplyCount();
                } else {
                    summaryReplyCount = 0;
                }
                hasReplies = summaryReplyCount > 0;
                // Formats the count into the string resource with this id, using countText's
                // resources.
                replyCountText = countText.getResources().getString(2131821643, summaryReplyCount);
                if ((dirtyFlags & 0xbL) != 0) {
                    // 0x20 marks that there are replies, so the count-bearing button text below is
                    // formatted only in that case.
                    if (hasReplies) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x400L;
                    }
                }
                // The replies card shows only when the count is above zero; zero or a negative
                // count hides it.
                repliesVisibility = ((hasReplies) ? (View.VISIBLE) : (View.GONE));
            } else {
                replyCountText = null;
                repliesVisibility = 0;
                summaryReplyCount = 0;
                hasReplies = false;
            }

            // Latest-reply group, mask 0xd, runs on a new summary, property 50 or a full
            // invalidation.
            if ((dirtyFlags & 0xdL) != 0) {
                MsgReplyView reply;
                if (summary != null) {
                    // A null reply or a null reply author clears the reply's name, role, avatar,
                    // listener and content.
                    reply = summary.getReply();
                } else {
                    reply = null;
                }
                MsgAuthorView replyAuthor;
                if (reply != null) {
                    replyAuthor = reply.author;
                    replyContent = reply.content;
                } else {
                    replyContent = null;
                    replyAuthor = null;
                }
                QNFile replyAuthorAvatar;
                if (replyAuthor != null) {
                    replyAuthorName = replyAuthor.name;
                    replyAuthorAvatar = replyAuthor.avatar;
                    replyAuthorRole = replyAuthor.role;
                    // (reply.author)::onUserAvatarClick
                    replyAuthorOnUserAvatarClickListener = (((mAuthorOnUserAvatarClickAndroidViewViewOnClickListener == null) ? (mAuthorOnUserAvatarClickAndroidViewViewOnClickListener = new ReplyAvatarClickListener()) : mAuthorOnUserAvatarClickAndroidViewViewOnClickListener).setValue(replyAuthor));
                } else {
                    replyAuthorAvatar = null;
                    replyAuthorOnUserAvatarClickListener = null;
                    replyAuthorName = null;
                    replyAuthorRole = null;
                }
                boolean replyContentEmpty = TextUtils.isEmpty(replyContent);
                if ((dirtyFlags & 0xdL) != 0) {
                    if (replyContentEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                replyAuthorAvatarFileUrl = replyAuthorAvatar != null ? replyAuthorAvatar.fileUrl : null;
                // Null or empty reply content hides its view with GONE.
                replyContentVisibility = ((replyContentEmpty) ? (View.GONE) : (View.VISIBLE));
            } else {
                replyAuthorRole = null;
                replyAuthorAvatarFileUrl = null;
                replyAuthorOnUserAvatarClickListener = null;
                replyContent = null;
                replyAuthorName = null;
                replyContentVisibility = 0;
            }
        } else {
            replyAuthorRole = null;
            replyCountText = null;
            summaryAuthorOnUserAvatarClickListener = null;
            summaryImage = null;
            summaryContent = null;
            summaryAuthorRole = null;
            summaryAuthorAvatarFileUrl = null;
            summaryLink = null;
            summaryCreatedText = null;
            summaryAuthorName = null;
            replyAuthorAvatarFileUrl = null;
            replyAuthorOnUserAvatarClickListener = null;
            replyContent = null;
            replyAuthorName = null;
            repliesVisibility = 0;
            summaryContentVisibility = 0;
            replyContentVisibility = 0;
            summaryReplyCount = 0;
            hasReplies = false;
        }

        String replyButtonCountText;
        // For example, a reply count of 3 sets 0x20 above, so the resource is formatted with 3 and
        // shown on contentText. With 0 replies, the fixed literal label below is used instead.
        if ((dirtyFlags & 0x20L) != 0) {
            replyButtonCountText = contentText.getResources().getString(2131820773, summaryReplyCount);
        } else {
            replyButtonCountText = null;
        }
        // This is null when the count group is clean, but that null is never written, because the
        // write below uses the same 0xb guard.
        String replyButtonText = ((dirtyFlags & 0xbL) != 0) ? (hasReplies ? replyButtonCountText : "\u56de\u590d") : null;

        // Going by the code: roleText gets the link, avatarImage gets the post image, and nameText
        // gets the content and its visibility. coverImage gets the author avatar and tap, timeText
        // the relative time, dateText the author name, and statusBadge the role.
        if ((dirtyFlags & 0x9L) != 0) {
            Link.setCollegeLink(this.roleText, summaryLink);
            DataBindingAdapters.bindSingleImage(this.avatarImage, summaryImage);
            this.nameText.setVisibility(summaryContentVisibility);
            DataBindingAdapters.bindLinkText(this.nameText, summaryContent);
            this.coverImage.setOnClickListener(summaryAuthorOnUserAvatarClickListener);
            DataBindingAdapters.bindUserAvatar(this.coverImage, summaryAuthorAvatarFileUrl);
            TextViewBindingAdapter.setText(this.timeText, summaryCreatedText);
            TextViewBindingAdapter.setText(this.dateText, summaryAuthorName);
            MsgAuthorView.setRoleText(this.statusBadge, summaryAuthorRole);
        }
        // contentText gets the reply button text, cardLayout the replies visibility, and countText
        // the formatted count.
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.contentText, replyButtonText);
            this.cardLayout.setVisibility(repliesVisibility);
            TextViewBindingAdapter.setText(this.countText, replyCountText);
        }
        // replyCountBadge gets the reply author's role, and tagText the reply content and its
        // visibility. thumbnailImage gets the reply author's avatar and tap, and titleText the
        // reply author's name.
        if ((dirtyFlags & 0xdL) != 0) {
            MsgAuthorView.setRoleText(this.replyCountBadge, replyAuthorRole);
            this.tagText.setVisibility(replyContentVisibility);
            DataBindingAdapters.bindLinkText(this.tagText, replyContent);
            this.thumbnailImage.setOnClickListener(replyAuthorOnUserAvatarClickListener);
            DataBindingAdapters.bindUserAvatar(this.thumbnailImage, replyAuthorAvatarFileUrl);
            TextViewBindingAdapter.setText(this.titleText, replyAuthorName);
        }
        // Only a full invalidation sets 0x8, so copy options are applied per invalidateAll, not on
        // each summary change.
        if ((dirtyFlags & 0x8L) != 0) {
            DataBindingAdapters.bindCopyOptions(this.nameText, true);
            DataBindingAdapters.bindCopyOptions(this.tagText, true);
        }
    }

    /**
     * Forwards a tap to onUserAvatarClick of the held author. Because setValue returns null for a
     * null author, the view then gets no listener, so onClick runs only while an author is held.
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
     * Forwards reply-author avatar taps the same way, using a separate instance so the two targets
     * never overwrite each other.
     */
    public static class ReplyAvatarClickListener implements android.view.View.OnClickListener{
        private la.xinghui.hailuo.entity.ui.college.msg.MsgAuthorView value;
        public ReplyAvatarClickListener setValue(la.xinghui.hailuo.entity.ui.college.msg.MsgAuthorView value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onUserAvatarClick(arg0);
        }
    }
    /**
     * Starts with all bits set until the constructor's invalidateAll replaces them with 0x8. Every
     * later read and write holds this instance's lock.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

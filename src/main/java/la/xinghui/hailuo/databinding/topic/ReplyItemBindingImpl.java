/*
 * Fills a reply row from a TopicPostReplyView: avatar image and click handler, relative date,
 * author name and reply text. The reply is not observed: no local slots are registered and
 * onFieldChange returns false, so the row refreshes only when setPostReply or invalidateAll is
 * called. Each of those sets a bit in mDirtyFlags, and executeBindings snapshots and clears the
 * bits and, if 0x1 or 0x2 is set, rewrites all four views at once.
 */
package la.xinghui.hailuo.databinding.topic;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.topic.AuthorView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostReplyView;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class ReplyItemBindingImpl extends ReplyItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sparseViewIds = null;

    @NonNull
    private final LinearLayout rootLayout;

    private ReplyItemAuthorListener authorListener;
    /**
     * Starts at -1 so the first pass writes every view; bit 0x1 is a new reply, 0x2 is
     * invalidateAll, and executeBindings acts on either.
     */
    private long mDirtyFlags = -1L;

    public ReplyItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The root holds 5 views: slot 0 is the root LinearLayout, and the superclass fields take
        // avatar from slot 1, author name from 2, date from 3 and content from 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, sparseViewIds));
    }

    private ReplyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local slots, so changes made inside the reply object are not tracked.
        super(bindingComponent, root, 0,
            (SimpleDraweeView) bindings[1],
            (TextView) bindings[3],
            (TextView) bindings[2],
            (TextView) bindings[4]);

        avatar.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);

        date.setTag(null);
        authorName.setTag(null);
        content.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x2, which the 0x3 mask in executeBindings treats the
            // same as a new reply.
            mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Same id that setPostReply announces; any other id returns false and changes nothing.
        if (27 == variableId) {
            setPostReply((TopicPostReplyView) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPostReply(@Nullable TopicPostReplyView postReply) {
        // No updateRegistration here, so later edits to the reply object show only after another
        // setPostReply or invalidateAll.
        this.mPostReply = postReply;
        synchronized (this) {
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults to 0 so a null reply still passes a defined timestamp to DateUtils.fromToday.
        long postReplyDate = 0L;
        TopicPostReplyView postReply = mPostReply;
        ReplyItemAuthorListener postReplyOnUserAvatarClick = null;
        long replyDirty = dirtyFlags & 0x3L;
        String postReplyDateFromToday;
        CharSequence postReplyAuthorBuildUserName;
        String postReplyBuildDetailViewReplyContent;
        String postReplyAuthorAvatarUrl;

        if (replyDirty != 0L) {
            AuthorView postReplyAuthor;
            if (postReply != null) {
                postReplyDate = postReply.date;
                postReplyBuildDetailViewReplyContent = postReply.buildDetailViewReplyContent();
                postReplyAuthor = postReply.author;
                ReplyItemAuthorListener listener = this.authorListener;
                if (listener == null) {
                    listener = new ReplyItemAuthorListener();
                    this.authorListener = listener;
                }
                // The listener is made once and reused; setReply returns it because postReply is
                // non-null here, while a null reply leaves the avatar without a click handler.
                postReplyOnUserAvatarClick = listener.setReply(postReply);
            } else {
                postReplyBuildDetailViewReplyContent = null;
                postReplyAuthor = null;
                postReplyOnUserAvatarClick = null;
            }

            postReplyDateFromToday = DateUtils.fromToday(postReplyDate);
            YJFile postReplyAuthorAvatar;
            if (postReplyAuthor != null) {
                postReplyAuthorBuildUserName = postReplyAuthor.buildUserName();
                postReplyAuthorAvatar = postReplyAuthor.avatar;
            } else {
                postReplyAuthorAvatar = null;
                postReplyAuthorBuildUserName = null;
            }
            // A missing author or avatar passes a null URL to bindUserAvatar.
            postReplyAuthorAvatarUrl = postReplyAuthorAvatar != null ? postReplyAuthorAvatar.url : null;
        } else {
            postReplyAuthorAvatarUrl = null;
            postReplyBuildDetailViewReplyContent = null;
            postReplyDateFromToday = null;
            postReplyAuthorBuildUserName = null;
        }

        // Views are written only under the same bits that computed the values, so the null
        // fallbacks of the else branch never reach them.
        if (replyDirty != 0L) {
            avatar.setOnClickListener(postReplyOnUserAvatarClick);
            DataBindingAdapters.bindUserAvatar(avatar, postReplyAuthorAvatarUrl);
            TextViewBindingAdapter.setText(date, postReplyDateFromToday);
            TextViewBindingAdapter.setText(authorName, postReplyAuthorBuildUserName);
            DataBindingAdapters.bindLinkText(content, postReplyBuildDetailViewReplyContent);
        }
    }

    // Listener Stub Implementations
    public static class ReplyItemAuthorListener implements android.view.View.OnClickListener {
        /**
         * The reply whose onUserAvatarClick receives the click; replaced on each rebind of a
         * non-null reply.
         */
        private TopicPostReplyView reply;

        public ReplyItemAuthorListener setReply(TopicPostReplyView reply) {
            this.reply = reply;
            // Null for a null reply, so the avatar gets no listener rather than one with nothing
            // to forward to.
            return (reply == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            reply.onUserAvatarClick(arg0);
        }
    }
}

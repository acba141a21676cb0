/*
 * Binds one comment row. It fills the avatar, name, identity badge, like count and icon, text,
 * link, picture, relative date, reply label and nested replies from a CommentView, then wires the
 * click handlers. Every user action is forwarded to the CommentActionListener given at
 * construction, and each forward checks that listener for null first. The holder changes no data
 * itself: liking, replying, deleting and removing replies are left to the listener. Handlers
 * capture the bound item, and each rebind sets new listeners on the same views, replacing the ones
 * from the previous item.
 */
package la.xinghui.hailuo.ui.lecture.replay.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.view.oper_menu.OperatePopMenuManager;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.entity.ui.post.CommentView;
import la.xinghui.hailuo.entity.ui.post.ReplyView;
import la.xinghui.hailuo.ui.post.view.ReplyItemListView;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class CommentHolder extends BaseItemHolder<CommentView> {
    /**
     * May be null; then taps still run their handlers, but nothing is reported.
     */
    private CommentActionListener listener;

    public CommentHolder(Context context, CommentActionListener listener) {
        super(context, R.layout.item_comment);
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull final CommentView data) {
        SimpleDraweeView avatar = (SimpleDraweeView) holder.retrieveView(R.id.sdv_avatar);
        TextView userNameText = (TextView) holder.retrieveView(R.id.tv_user_name);
        RoundTextView identityText = (RoundTextView) holder.retrieveView(R.id.tv_identity);
        TextView likeNumText = (TextView) holder.retrieveView(R.id.tv_like);
        TextView contentText = (TextView) holder.retrieveView(R.id.tv_content);
        TextView commentText = (TextView) holder.retrieveView(R.id.tv_comment);
        SimpleDraweeView pictureImage = (SimpleDraweeView) holder.retrieveView(R.id.sdv_picture);
        TextView dateText = (TextView) holder.retrieveView(R.id.tv_date);
        TextView replyText = (TextView) holder.retrieveView(R.id.tv_reply);
        ReplyItemListView replies = (ReplyItemListView) holder.retrieveView(R.id.riv_replies);

        // Question entries show a fixed icon and label instead of the author's avatar and name,
        // but the identity badge below still reads data.author.title.
        if (data.isQuestion) {
            avatar.setImageURI(UriUtil.getUriForResourceId(R.drawable.img_question));
            userNameText.setText("提问");
        } else {
            userNameText.setText(data.author.nickname);
            DataBindingAdapters.bindUserAvatar(avatar, data.author.avatar.url);
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing title hides the badge and a
        // reused row keeps no stale badge.
        if (TextUtils.isEmpty(data.author.title)) {
            identityText.setVisibility(View.GONE);
        } else {
            identityText.setVisibility(View.VISIBLE);
            identityText.setText(data.author.title);
        }
        likeNumText.setText(String.valueOf(data.likeNum));
        // The icon follows isLike alone; the count beside it is set separately, so the listener
        // must update both after a like tap.
        if (data.isLike) {
            DataBindingAdapters.setRightDrawable(likeNumText, ContextCompat.getDrawable(context, R.drawable.article_liked));
        } else {
            DataBindingAdapters.setRightDrawable(likeNumText, ContextCompat.getDrawable(context, R.drawable.article_like));
        }
        // Empty or null text hides the content view entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(data.content.content.text)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            DataBindingAdapters.bindLinkText(contentText, data.content.content.text);
        }
        Link.setCollegeLink(commentText, data.content.content.link);
        DataBindingAdapters.bindSingleImage(pictureImage, data.content.image);
        dateText.setText(DateUtils.fromToday(data.date));
        // A count of 0 shows the plain reply label; a positive count, for example 3, is passed as
        // the argument of the article_reply_count format string.
        replyText.setText(data.getReplyCount() > 0 ?
                context.getResources().getString(R.string.article_reply_count, data.getReplyCount()) : "回复");
        CommentView.setCommentReplies(replies, data.replies);

        avatar.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // Avatar taps on question entries, or on comments with no author, do nothing.
                if (!data.isQuestion && data.author != null) {
                    data.author.onUserAvatarClick(v);
                }
            }
        });
        // The pop menu is anchored on the content text, with the whole row as its container. Only
        // the comment's own author gets the delete option and the selection listener; other users
        // get the menu without either.
        OperatePopMenuManager.Builder opBuilder = new OperatePopMenuManager.Builder(contentText).setContainerView(holder.itemView);
        if (AppHelper.isCurrentUser(context, data.author.userId)) {
            opBuilder.setShowDelOption(true);
            opBuilder.setOnSelectListener(option -> onDeleteOption(data, option));
        }
        // Taps on the content text are passed to the row, so they start a reply just as a row tap
        // does.
        contentText.setOnClickListener(v -> holder.itemView.performClick());
        opBuilder.build();
        replies.setOnItemClickListener((view, position) -> onReplyItemClick(data, view, position));
        replies.setOnItemRemoveListener((view, position) -> onReplyItemRemove(data, holder, view, position));
        likeNumText.setOnClickListener(v -> onLikeClick(likeNumText, data, v));
        // A row tap replies to the comment itself: the comment id serves as both comment id and
        // target content id, and the target reply id is null.
        holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                String hint = "回复 " + data.author.nickname;
                String targetId = data.commentId;
                if (listener != null) {
                    listener.onReply(holder.itemView, data.commentId, hint, targetId, null);
                }
            }
        });
    }

    /**
     * Only option value 2 leads to onDelete; any other selection is ignored here.
     */
    private void onDeleteOption(@NonNull CommentView comment, int option) {
        if (option == 2) {
            if (listener != null) {
                listener.onDelete(comment);
            }
        }
    }

    /**
     * position indexes comment.replies and must be within it. The parent comment id is passed as
     * both comment and target content id, the reply's id as the target reply id, and the hint
     * names the reply's author.
     */
    private void onReplyItemClick(@NonNull CommentView comment, View itemView, int position) {
        ReplyView reply = comment.replies.get(position);
        String hint = "回复 " + reply.author.nickname;
        String commentId = comment.commentId;
        String targetId = reply.replyId;
        if (listener != null) {
            listener.onReply(itemView, commentId, hint, commentId, targetId);
        }
    }

    /**
     * The reply is looked up by its position in the nested list and reported together with the
     * row's current adapter position in the outer list.
     */
    private void onReplyItemRemove(@NonNull CommentView comment, BaseHolder holder, View itemView, int position) {
        ReplyView reply = comment.replies.get(position);
        if (listener != null) {
            listener.onReplyRemove(comment, reply, holder.getAdapterPosition());
        }
    }

    private void onLikeClick(TextView likeView, @NonNull CommentView comment, View itemView) {
        if (listener != null) {
            listener.onLike(likeView, comment);
        }
    }

    /**
     * Callbacks raised by the holder; none is called when the listener is null.
     */
    public interface CommentActionListener {
        void onLike(TextView likeView, CommentView comment);

        /**
         * targetReplyId is null when replying to the comment itself, and holds the reply's id when
         * replying to a nested reply.
         */
        void onReply(View itemView, String commentId, String hintString, String targetContentId, String targetReplyId);

        void onReplyRemove(CommentView comment, ReplyView reply, int adapterPosition);

        void onDelete(CommentView comment);
    }
}

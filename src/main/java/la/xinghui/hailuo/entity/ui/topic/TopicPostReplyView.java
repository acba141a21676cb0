/*
 * Represents one reply to a topic post and formats it as coloured text through UiUtils.colorText
 * for three display contexts. equals and hashCode identify a reply by commentId together with
 * postId. Both must be non-null before instances are compared, hashed or removed from lists.
 */
package la.xinghui.hailuo.entity.ui.topic;

import android.text.TextUtils;
import android.view.View;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import java.io.Serializable;

import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.util.UiUtils;

public class TopicPostReplyView implements Serializable {

    public static final String RELPY_TXT = "回复";

    public static final String REPLY_DIVIDER_CHAR = ":  ";

    /**
     * 评论的ID
     */
    public String commentId;

    public String content;

    public long date;

    public AuthorView replyTo;

    public AuthorView author;

    /**
     * 主贴的ID
     */
    public String postId;

    public String topicId;

    /**
     * Without replyTo, the result is the highlighted author name, the divider, then the content.
     * With replyTo, it is the highlighted author, the reply word, the highlighted target name, the
     * divider, then the content.
     */
    public String buildReplyContent() {
        return replyTo == null ?
                UiUtils.colorText(author.name, R.color.reply_hl_color)
                        + REPLY_DIVIDER_CHAR + content
                :
                UiUtils.colorText(author.name, R.color.reply_hl_color)
                        + RELPY_TXT
                        + UiUtils.colorText(replyTo.name, R.color.reply_hl_color) + REPLY_DIVIDER_CHAR + content;
    }

    /**
     * Leaves out the author, so only a reply target, if there is one, is placed before the
     * content.
     */
    public String buildDetailViewReplyContent() {
        return replyTo == null ? content : (RELPY_TXT
                + UiUtils.colorText(replyTo.name, R.color.reply_hl_color) + REPLY_DIVIDER_CHAR + content);
    }

    /**
     * Works like buildReplyContent but uses colour Y1 and puts the divider inside the coloured
     * part of the last name. TopicPostListView.setAdapter uses this form for its rows.
     */
    public String buildAggregateReplyContent() {
        return replyTo == null ? UiUtils.colorText(author.name + REPLY_DIVIDER_CHAR, R.color.Y1) + content : UiUtils
                .colorText(author.name, R.color.Y1)
                + RELPY_TXT
                + UiUtils.colorText(replyTo.name + REPLY_DIVIDER_CHAR, R.color.Y1) + content;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TopicPostReplyView that = (TopicPostReplyView) o;
        if (!commentId.equals(that.commentId)) {
            return false;
        }
        return postId.equals(that.postId);
    }

    @Override
    public int hashCode() {
        int result = commentId.hashCode();
        result = 31 * result + postId.hashCode();
        return result;
    }

    /**
     * author must be non-null. Anonymous authors are refused before the verified check runs.
     */
    public void onUserAvatarClick(View view) {
        if (author.isAnonymous) {
            ToastUtils.showToast(view.getContext(), "匿名用户无法查看");
            return;
        } else if (!author.verified) {
            ToastUtils.showToast(view.getContext(), "未认证用户无法查看");
            return;
        }
        if (!TextUtils.isEmpty(author.userId)) {
            ContactDetailActivity.start(view.getContext(), author.userId);
        }
    }
}

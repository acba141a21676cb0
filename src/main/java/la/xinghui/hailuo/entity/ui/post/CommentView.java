/*
 * Backs one comment row through data binding: the like state, like count and reply list are
 * @Bindable, and the mutators notify observers so bound views refresh. A static adapter for the
 * "replies" attribute hides the reply list view when there is nothing to show.
 */
package la.xinghui.hailuo.entity.ui.post;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;

import java.util.List;

import la.xinghui.hailuo.entity.ui.post.content.ImageContentView;
import la.xinghui.hailuo.ui.post.view.ReplyItemListView;

public class CommentView extends BaseObservable {
    public String commentId;
    public boolean isQuestion;
    public AuthorView author;
    public ImageContentView content;
    public long date;
    public int likeNum = 0;
    public boolean isLike = false;
    public int replyCount;
    public List<ReplyView> replies;

    @BindingAdapter("replies")
    public static void setCommentReplies(ReplyItemListView view, List<ReplyView> items) {
        if (items == null || items.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setDatas(items);
        }
    }

    /**
     * Changes the list in place and then notifies observers; replies must already be non-null.
     */
    public void addReply(ReplyView reply) {
        this.replies.add(reply);
        notifyPropertyChanged(49);
    }

    public void removeReply(ReplyView reply) {
        this.replies.remove(reply);
        notifyPropertyChanged(49);
    }

    @Bindable
    public int getLikeNum() {
        return likeNum;
    }

    @Bindable
    public boolean isLike() {
        return isLike;
    }

    @Bindable
    public List<ReplyView> getReplies() {
        return replies;
    }

    /**
     * Counts the current replies list, with null giving 0, rather than returning the replyCount
     * field that setReplyCount sets.
     */
    @Bindable
    public int getReplyCount() {
        if (replies == null) {
            return 0;
        }
        return replies.size();
    }

    public void setLike(boolean like) {
        isLike = like;
        notifyPropertyChanged(31);
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
        notifyPropertyChanged(33);
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
        notifyPropertyChanged(51);
    }
}

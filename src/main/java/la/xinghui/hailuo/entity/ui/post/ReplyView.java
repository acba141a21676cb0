/*
 * Models one reply with its author, the author it answers and its content, and exposes like count
 * and like state to data binding through setters that notify observers.
 */
package la.xinghui.hailuo.entity.ui.post;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.entity.ui.post.content.ImageContentView;
import la.xinghui.hailuo.util.UiUtils;

public class ReplyView extends BaseObservable {
    public static final String REPLY_DIVIDER_CHAR = ":  ";
    public String replyId;
    public AuthorView author;
    public AuthorView replyTo;
    public ImageContentView content;
    public long date;
    public int likeNum = 0;
    public boolean isLike = false;

    @Bindable
    public int getLikeNum() {
        return likeNum;
    }

    @Bindable
    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
        notifyPropertyChanged(31);
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
        notifyPropertyChanged(33);
    }

    /**
     * Passes the author's nickname through UiUtils.colorText with the highlight color, then
     * appends the colon-and-spaces divider and then content, which string concatenation converts
     * through its toString.
     */
    public String buildReplyContent() {
        return UiUtils.colorText(author.nickname, R.color.reply_hl_color) +
                REPLY_DIVIDER_CHAR +
                content;
    }
}

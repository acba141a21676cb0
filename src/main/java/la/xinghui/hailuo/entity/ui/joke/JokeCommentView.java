/*
 * Bindable view model for one comment on a joke: it formats the reply line for the detail screen
 * and lets data binding watch the like flag and like count.
 */
package la.xinghui.hailuo.entity.ui.joke;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.util.UiUtils;

public class JokeCommentView extends BaseObservable {
    private static final String REPLY_DIVIDER_CHAR = ":  ";
    private static final String RELPY_TXT = "回复 ";
    public String comment;
    public String name;
    public String replyName;
    public String date;
    public String id;
    public String avatar;
    public String userId;
    public boolean isFirst = false;
    public int likeNum;
    public boolean isLike;
    /**
     * Returns the bare comment when replyName is null; otherwise the reply prefix, name and
     * divider are colored as one piece and the comment follows, e.g. replyName "Li" and comment
     * "hi" give a colored "回复 Li:  " then "hi".
     */
    public String buildDetailViewReplyContent(){
        if(replyName==null){
            return comment;
        }
        String nameStr = RELPY_TXT+replyName+REPLY_DIVIDER_CHAR;
        nameStr = UiUtils.colorText(nameStr, R.color.joke_detail_comment_back);
        return nameStr+comment;
    }
    @Bindable
    public int getLikeNum() {
        return likeNum;
    }
    @Bindable
    public boolean isLike() {
        return isLike;
    }

    /**
     * Change the like state through these setters rather than the public fields, because a direct
     * field write skips notifyPropertyChanged and bound views stay stale.
     */
    public void setLike(boolean like) {
        isLike = like;
        notifyPropertyChanged(31);
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
        notifyPropertyChanged(33);
    }
}

/*
 * Models one feed post with its author, optional question, content, toolbar settings and counters.
 * It exposes the comment count, like count and like state to data binding through setters that
 * notify observers after storing each value.
 */
package la.xinghui.hailuo.entity.ui.post;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.post.content.PostContentView;

public class PostListView extends BaseObservable {
    /**
     * The type field uses these codes and defaults to TYPE_TOPIC; hasQuestion can be true only for
     * TYPE_QA.
     */
    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_QA = 2;
    public String postId;
    public AuthorView author;
    public QuestionView question;
    public long date;
    public int likeNum = 0;
    public boolean isLike = false;
    public int commentNum = 0;
    public PostContentView content;
    public PostToolbarView toolbar;
    public int forwardNum = 0;
    public transient boolean isExpand;
    public boolean isTop = false;
    public int type = TYPE_TOPIC;
    public PostType postType;
    public String refKey;
    public ShareConfigView shareConfig;

    /**
     * Subtracts dp2px(30) from the screen width read through the application instance; if
     * dp2px(30) returns 90, a 1080px-wide screen gives 990.
     */
    public int cacNineGridViewWidth() {
        return ScreenUtils.getScreenWidth(App.instance) - PixelUtils.dp2px(30);
    }

    @Bindable
    public int getCommentNum() {
        return commentNum;
    }

    @Bindable
    public int getLikeNum() {
        return likeNum;
    }

    @Bindable
    public boolean isLike() {
        return isLike;
    }

    public boolean hasQuestion() {
        return type==TYPE_QA && question != null;
    }

    /**
     * hasQuestion is evaluated first, so question is never dereferenced when it is null.
     */
    public boolean hasSource() {
        return hasQuestion() && question.source != null;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
        notifyPropertyChanged(15);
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
     * On every call, copies this post's refKey and postType into the toolbar before returning it,
     * so the toolbar is tagged for this post; a null toolbar is returned unchanged.
     */
    public PostToolbarView getPostToolbarView() {
        if(this.toolbar != null) {
            this.toolbar.refKey = this.refKey;
            this.toolbar.postType = this.postType;
        }
        return this.toolbar;
    }
}

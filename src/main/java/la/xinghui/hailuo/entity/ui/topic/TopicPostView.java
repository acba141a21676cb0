/*
 * An observable, serializable model of a topic post holding topic and author data, content,
 * images, a share url and like and comment counts. The three private counters are changed through
 * setters that call notifyPropertyChanged with ids 31, 15 and 33 so that data-bound views refresh.
 * Writing those fields directly would send no notification. The class also builds the HTML-style
 * content line and handles taps that open the topic or the author's contact page.
 */
package la.xinghui.hailuo.entity.ui.topic;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;

public class TopicPostView extends BaseObservable implements Serializable {

    /**
     * 话题ID
     */
    public String topicId;

    public String topicTitle;

    public String postId;

    public String authorId;

    public AuthorView author;

    public String content;

    public boolean isDesc;

    public long date;

    public int postCount;

    /**
     * 帖子配图列表
     */
    public List<YJFile> images;

    /**
     * 帖子分享 url
     */
    public String shareUrl;

    /**
     * 用户是否已点赞
     */
    private boolean isLike;

    /**
     * 评论数
     */
    private int commentNum;

    /**
     * 点赞数
     */
    private int likeNum;

    public String buildContent() {
        // Puts an anchor in front of the content, with the topic_detail app link for topicId as
        // its href and topicTitle as its text. A null title or content appears as the text "null".
        String text = "<a href='" + String.format("appscheme://app.example/topic_detail?topicId=%s", topicId)
                + "' >" + topicTitle + "</a> " + content;
        return text;
    }

    public int cacNineGridViewWidth() {
        // Returns the screen width minus 30dp converted to pixels; for example, a 1080px screen at
        // 3x density gives 1080 - 90 = 990.
        int screenWidth = ScreenUtils.getScreenWidth(App.instance) - PixelUtils.dp2px(30.0F);
        return screenWidth;
    }

    /**
     * 话题跳转
     */
    public void goToTopic(View view) {
        // Builds the same link format as buildContent and hands it to SysUtils.sendUrlIntent.
        String url = String.format("appscheme://app.example/topic_detail?topicId=%s", topicId);
        SysUtils.sendUrlIntent(view.getContext(), url);
    }

    @Bindable
    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
        notifyPropertyChanged(31);
    }

    @Bindable
    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
        notifyPropertyChanged(15);
    }

    @Bindable
    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
        notifyPropertyChanged(33);
    }

    public void onUserAvatarClick(View view) {
        // author must be non-null. Anonymous and unverified authors get a toast instead of
        // navigation.
        if (author.isAnonymous) {
            ToastUtils.showToast(view.getContext(), "无法查看匿名用户");
            return;
        } else if (!author.verified) {
            ToastUtils.showToast(view.getContext(), "无法查看未认证用户");
            return;
        }
        if (!TextUtils.isEmpty(author.userId)) {
            ContactDetailActivity.start(view.getContext(), author.userId);
        }
    }
}

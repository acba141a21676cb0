/*
 * Observable view model for a joke post. Its up, down and comment counts, its content and its
 * up/down flags are private and change only through setters that notify data binding. The static
 * binding adapters turn a count into a button label. Author, image and date fields are public and
 * are not observed.
 */
package la.xinghui.hailuo.entity.ui.joke;

import android.widget.TextView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.YJFile;

public class JokeView extends BaseObservable {
    public String imgUrl;
    public String authorId;
    public String authorName;
    public String authorAvatar;
    public long created;
    public String date;
    public List<YJFile> images = new ArrayList<>();

    /**
     * Counts start at 0, which the label adapters render as the bare label with no number.
     */
    private int upNum = 0;//顶
    private int downNum = 0;//踩
    private int commentNum = 0;//评论
    private String content;

    private boolean isUp = false;//false 未点击  true 点击
    private boolean isDown = false;
    public String id;

    @Bindable
    public int getCommentNum() {
        return commentNum;
    }

    @Bindable
    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        isDown = down;
        notifyPropertyChanged(19);
    }

    @Bindable
    public boolean isUp() {
        return isUp;
    }

    public void setUp(boolean up) {
        isUp = up;
        notifyPropertyChanged(64);
    }

    /**
     * Shows "评论" alone when commentNum is 0 or negative, otherwise appends a space and the count,
     * e.g. 5 gives "评论 5"; the down and up adapters below follow the same rule.
     */
    @BindingAdapter({"commentText"})
    public static void setCommentText(TextView tv,  int commentNum) {
        String commentStr = "评论";
        if(commentNum>0){
            commentStr = commentStr+" "+commentNum;
        }
        tv.setText(commentStr);
    }

    /**
     * Always go through this setter so bound views refresh; assigning the field directly, even
     * from inside the class, skips the notification.
     */
    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
        notifyPropertyChanged(15);
    }

    @Bindable
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        notifyPropertyChanged(17);
    }

    @Bindable
    public int getDownNum() {
        return downNum;
    }

    @BindingAdapter({"downText"})
    public static void setDownText(TextView tv,  int downNum) {
        String downStr = "踩";
        if(downNum>0){
            downStr = downStr+" "+downNum;
        }
        tv.setText(downStr);
    }

    public void setDownNum(int downNum) {
        this.downNum = downNum;
        notifyPropertyChanged(20);
    }

    @Bindable
    public int getUpNum() {
        return upNum;
    }

    @BindingAdapter({"upText"})
    public static void setUpText(TextView tv, int upNum) {
        String upStr = "顶";
        if(upNum>0){
            upStr = upStr+" "+upNum;
        }
        tv.setText(upStr);
    }

    public void setUpNum(int upNum) {
        this.upNum = upNum;
        notifyPropertyChanged(65);
    }
}

/*
 * Holds a circle post as shown in a feed list, adding like, comment and pin state to
 * CirclePostEssenceView. Each setter stores its value and then calls notifyPropertyChanged with a
 * fixed property id, so bound views refresh. The comment methods change the list in place and fire
 * the same id that setComments uses. A static binding adapter turns the reply list and the comment
 * count into a frozen RecyclerView preview.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.PixelUtils;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.ui.circle.main.CircleCommentsItemAdapter;
import la.xinghui.hailuo.util.UiUtils;

public class CirclePostListView extends CirclePostEssenceView {
    /**
     * Total comment count, kept apart from the replies held in comments and never derived from
     * comments.size().
     */
    public int commentNum = 0;

    public int likeNum;
    public boolean isLike;
    public long date;
    public boolean isTop = false;

    /**
     * Starts empty rather than null, so add, remove and getBtnsMarginBottom work before
     * setComments is called.
     */
    public List<CirclePostReplyView> comments = new ArrayList<>();

    @Bindable
    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
        notifyPropertyChanged(33);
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
    public List<CirclePostReplyView> getComments() {
        return comments;
    }

    public void setComments(List<CirclePostReplyView> comments) {
        this.comments = comments;
        // Id 16 is shared by setComments and all four add and remove methods, so any change to the
        // list refreshes the same bindings.
        notifyPropertyChanged(16);
    }

    public void addComment(CirclePostReplyView comment) {
        comments.add(comment);
        notifyPropertyChanged(16);
    }

    /**
     * index must be between 0 and comments.size(), otherwise List.add throws
     * IndexOutOfBoundsException.
     */
    public void addComment(int index, CirclePostReplyView comment) {
        comments.add(index, comment);
        notifyPropertyChanged(16);
    }

    public void removeComment(CirclePostReplyView comment) {
        // Removes the first reply equal to the argument; CirclePostReplyView.equals compares only
        // commentId, so a different object with the same id is removed too.
        comments.remove(comment);
        notifyPropertyChanged(16);
    }

    /**
     * The int overload removes by position, unlike the overload that removes by matching
     * commentId.
     */
    public void removeComment(int index) {
        comments.remove(index);
        notifyPropertyChanged(16);
    }

    /**
     * Linear scan that returns the first position whose commentId matches. It returns -1 when the
     * id is null, the list is null or nothing matches, so check for -1 before passing the result
     * to removeComment(int).
     */
    public int findIndexByCommentId(String commentId) {
        if (commentId != null && comments != null) {
            for (int i = 0; i < comments.size(); i++) {
                if (commentId.equals(comments.get(i).commentId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Adds 15 dp of space below the buttons only when there are replies, converted to pixels for
     * the screen density; an empty list gives 0.
     */
    public int getBtnsMarginBottom() {
        if (comments.isEmpty()) {
            return 0;
        }

        return PixelUtils.dp2px(15.0f);
    }

    // Shows at most the first two replies, followed by a line with the total comment count.
    @BindingAdapter(value = {"circleComments", "circleCommentNum"}, requireAll = true)
    public static void setAdapter(RecyclerView view, List<CirclePostReplyView> commentList, int commentNum) {
        // A null or empty list hides the whole RecyclerView, so no count line appears even when
        // commentNum is above zero.
        if (commentList == null || commentList.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        List<String> contents = new ArrayList<>();
        // The loop walks the whole list but only indices 0 and 1 add text. For example, 5 replies
        // and commentNum 7 give three rows: reply 0, reply 1, then the count line.
        for (int i = 0; i < commentList.size(); i++) {
            if (i < 2) {
                contents.add(commentList.get(i).buildReplyContent());
            }
        }
        // commentNum is formatted into a string resource and colored; this line is always the last
        // row.
        contents.add(UiUtils.colorText(view.getContext().getResources().getString(2131820744, commentNum), R.color.Y1));
        CircleCommentsItemAdapter adapter = new CircleCommentsItemAdapter(view.getContext(), contents);
        // A new layout manager and adapter are set on every bind, replacing whatever the recycled
        // view held before.
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        view.setAdapter(adapter);
        // Freezing stops the nested list from scrolling and relaying out, so it acts as a static
        // preview inside the outer item.
        view.setLayoutFrozen(true);
    }
}

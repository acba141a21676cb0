/*
 * Extends an observable topic post with a list item type, an optional vote, an expand flag and a
 * list of latest comments. Each comment mutator changes the list and then calls
 * notifyPropertyChanged(16), so observers of that property refresh. The static setAdapter binding
 * adapter turns the comments and the comment count into rows of a RecyclerView.
 */
package la.xinghui.hailuo.entity.ui.topic;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.service.TopicService;
import la.xinghui.hailuo.ui.circle.main.CircleCommentsItemAdapter;
import la.xinghui.hailuo.util.UiUtils;

public class TopicPostListView extends TopicPostView implements Serializable {

    public static final int ITEM_NORMAL_POST = 0;

    public static final int ITEM_VOTE = 1;

    public int itemType = ITEM_NORMAL_POST;

    @BindingAdapter(value = {"topicComments", "commentNum"})
    public static void setAdapter(RecyclerView recyclerView, List<TopicPostReplyView> comments, int commentNum) {
        if (comments == null || comments.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            List<String> contentList = new ArrayList<>();
            for (TopicPostReplyView comment : comments) {
                contentList.add(comment.buildAggregateReplyContent());
            }
            if (commentNum > 2) {
                contentList.add(UiUtils.colorText("查看更多评论", R.color.Y1));
            }
            CircleCommentsItemAdapter commentsItemAdapter = new CircleCommentsItemAdapter(recyclerView.getContext(),
                    contentList);
            recyclerView.setLayoutManager(
                    new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(commentsItemAdapter);
            recyclerView.setLayoutFrozen(true);
        }
    }

    public void addComment(int position, TopicPostReplyView view) {
        // The comments list must already be set and position must lie within 0..size, or the list
        // call throws.
        comments.add(position, view);
        notifyPropertyChanged(16);
    }

    @Bindable
    public List<TopicPostReplyView> getComments() {
        return comments;
    }

    public void removeComment(TopicPostReplyView view) {
        comments.remove(view);
        notifyPropertyChanged(16);
    }

    public void setComments(List<TopicPostReplyView> comments) {
        this.comments = comments;
        notifyPropertyChanged(16);
    }

    public void removeComment(int position) {
        comments.remove(position);
        notifyPropertyChanged(16);
    }

    /**
     * 最新评论
     */
    private List<TopicPostReplyView> comments;

    public TopicService.Vote vote;

    public boolean isExpand;
}

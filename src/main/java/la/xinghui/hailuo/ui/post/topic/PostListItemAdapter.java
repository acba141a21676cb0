/*
 * Binds each post in a topic's list to a row layout and routes the row's taps. A tap on the like
 * count goes to a listener the owner sets. A tap on the content text is re-fired as a click on the
 * row. A tap on the author text opens a share board built from the post's share config. A row
 * click opens the post's comment screen through a URL intent carrying the postId, so content and
 * row taps end on the same screen.
 */
package la.xinghui.hailuo.ui.post.topic;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.utils.SysUtils;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.databinding.post.TopicListItemBinding;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.ui.view.CustomShareBoard;

public class PostListItemAdapter extends SingleBindAdapter<PostListView, TopicListItemBinding> {
    private Context context;
    private OnLikeClickListener likeListener;

    public PostListItemAdapter(Context context, List<PostListView> data) {
        super(R.layout.new_topic_rv_item, data);
        this.context = context;
    }

    @Override
    public void convert(final PostListView item, int i, final TopicListItemBinding dataBinding,
                        BaseBindViewHolder<TopicListItemBinding> baseBindViewHolder) {
        dataBinding.setPost(item);
        dataBinding.likeCountText.setOnClickListener(v -> onLikeClicked(item, v));
        // Forwarding to the root's performClick makes a tap on the text act as a tap on the row
        // itself.
        dataBinding.contentText.setOnClickListener(v -> dataBinding.getRoot().performClick());
        dataBinding.authorText.setOnClickListener(v -> showShareBoard(item, v));
    }

    @Override
    public void onItemClick(View v, PostListView item, int position) {
        SysUtils.sendUrlIntent(context, String.format("app://app.example/post_comment?postId=%s&fromList=true",
                item.postId));
    }

    /**
     * Does nothing until setLikeListener has supplied a listener, so likes are ignored if the
     * owner never sets one.
     */
    private void onLikeClicked(PostListView postListView, View v) {
        if (likeListener != null) {
            likeListener.onLikeClick(postListView);
        }
    }

    private void showShareBoard(PostListView postListView, View v) {
        // The context given to the constructor must be an Activity, or this cast throws
        // ClassCastException.
        new CustomShareBoard((Activity) context, postListView.shareConfig).show();
    }

    public void setLikeListener(OnLikeClickListener likeListener) {
        this.likeListener = likeListener;
    }

    public interface OnLikeClickListener {
        void onLikeClick(PostListView postListView);
    }
}

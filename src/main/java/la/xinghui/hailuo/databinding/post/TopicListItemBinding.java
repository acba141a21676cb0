/*
 * Base binding class for a topic list item. It exposes eleven views as public final fields, plus
 * the PostListView being shown. The generated subclass implements setPost and fills the views from
 * the post.
 */
package la.xinghui.hailuo.databinding.post;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.view.ninegridview.NineGridView;

import la.xinghui.hailuo.entity.ui.post.PostListView;

public abstract class TopicListItemBinding extends ViewDataBinding {

    /**
     * Bindable field holding the current post; the subclass sets it through setPost.
     */
    @Bindable
    protected PostListView mPost;
    @NonNull
    public final TextView linkView;
    @NonNull
    public final TextView commentView;
    @NonNull
    public final Space shareSpace;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final SimpleDraweeView avatarView;
    @NonNull
    public final TextView likeCountText;
    @NonNull
    public final NineGridView imageGrid;
    @NonNull
    public final TextView dateView;
    @NonNull
    public final TextView authorText;
    @NonNull
    public final TextView nicknameView;
    @NonNull
    public final RoundTextView titleView;

    /**
     * The views are stored by position, not by parameter name: the first argument becomes
     * linkView, the eighth dateView, the tenth nicknameView and the eleventh titleView. A subclass
     * must pass them in that order.
     */
    protected TopicListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView nameText
        , TextView commentCountText
        , Space spacer
        , TextView contentText
        , SimpleDraweeView avatarView
        , TextView likeCountText
        , NineGridView imageGrid
        , TextView timeText
        , TextView authorText
        , TextView commentText
        , RoundTextView badgeView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linkView = nameText;
        this.commentView = commentCountText;
        this.shareSpace = spacer;
        this.contentText = contentText;
        this.avatarView = avatarView;
        this.likeCountText = likeCountText;
        this.imageGrid = imageGrid;
        this.dateView = timeText;
        this.authorText = authorText;
        this.nicknameView = commentText;
        this.titleView = badgeView;
    }

    /**
     * Implemented by the generated subclass, which stores the post and schedules a rebind.
     */
    public abstract void setPost(@Nullable PostListView Post);

}

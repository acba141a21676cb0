package la.xinghui.hailuo.databinding.post;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.view.ninegridview.NineGridView;

import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.ui.post.view.VotePostView;

/**
 * Base type for the post detail header binding. It holds fourteen child views as non-null fields
 * and one bindable PostListView.
 */
public abstract class PostDetailHeaderBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView timeView;
    @NonNull
    public final Space topSpace;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final SimpleDraweeView avatarView;
    @NonNull
    public final TextView contentView;
    @NonNull
    public final NineGridView imageGrid;
    @NonNull
    public final TextView tagView;
    @NonNull
    public final VotePostView voteView;
    @NonNull
    public final TextView likeCountView;
    @NonNull
    public final TextView replyCountView;
    @NonNull
    public final TextView viewCountView;
    @NonNull
    public final RoundTextView statusView;
    @NonNull
    public final Space bottomSpace;
    @Bindable
    protected PostListView mPostList;

    /**
     * topBarrier, view and contentLayout are accepted but not stored as fields, so this binding
     * gives callers no access to them.
     */
    protected PostDetailHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView, TextView timeView, Space topSpace, Barrier topBarrier, TextView nameView, SimpleDraweeView avatarView, TextView contentView, NineGridView imageGrid, TextView tagView, View view, VotePostView voteView, ConstraintLayout contentLayout, TextView likeCountView, TextView replyCountView, TextView viewCountView, RoundTextView statusView, Space bottomSpace) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.timeView = timeView;
        this.topSpace = topSpace;
        this.nameView = nameView;
        this.avatarView = avatarView;
        this.contentView = contentView;
        this.imageGrid = imageGrid;
        this.tagView = tagView;
        this.voteView = voteView;
        this.likeCountView = likeCountView;
        this.replyCountView = replyCountView;
        this.viewCountView = viewCountView;
        this.statusView = statusView;
        this.bottomSpace = bottomSpace;
    }

    /**
     * Null is accepted. The implementation decides how the header views react to a missing post.
     */
    public abstract void setPostList(@Nullable PostListView postList);
}

/*
 * Declares the binding contract for a post detail header. It exposes public references to text
 * views, an avatar, an image grid, a vote view and spacing views, plus one bindable PostListView
 * variable. A concrete subclass supplies the views through the constructor and implements
 * setPostList, which is how the post reaches this layout.
 */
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

public abstract class PostDetailHeaderBinding extends ViewDataBinding {

    @NonNull
    public final TextView linkView;
    @NonNull
    public final TextView commentNumView;
    @NonNull
    public final Space shareSpace;
    @NonNull
    public final TextView contentView;
    @NonNull
    public final SimpleDraweeView avatarView;
    @NonNull
    public final TextView likeButton;
    @NonNull
    public final NineGridView imageGrid;
    @NonNull
    public final TextView dateView;
    @NonNull
    public final VotePostView voteView;
    @NonNull
    public final TextView shareButton;
    @NonNull
    public final TextView commentButton;
    @NonNull
    public final TextView nicknameView;
    @NonNull
    public final RoundTextView titleView;
    @NonNull
    public final Space voteSpace;
    @Bindable
    protected PostListView mPostList;

    /**
     * Arguments are stored by position, not by matching name. The argument named titleView goes to
     * linkView, timeView to commentNumView, nameView to contentView and contentView to likeButton.
     * Likewise tagView goes to dateView, likeCountView to shareButton, replyCountView to
     * commentButton, viewCountView to nicknameView and statusView to titleView. A subclass must
     * pass the views in this parameter order.
     */
    protected PostDetailHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView, TextView timeView, Space topSpace, Barrier topBarrier, TextView nameView, SimpleDraweeView avatarView, TextView contentView, NineGridView imageGrid, TextView tagView, View view, VotePostView voteView, ConstraintLayout contentLayout, TextView likeCountView, TextView replyCountView, TextView viewCountView, RoundTextView statusView, Space bottomSpace) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linkView = titleView;
        this.commentNumView = timeView;
        this.shareSpace = topSpace;
        this.contentView = nameView;
        this.avatarView = avatarView;
        this.likeButton = contentView;
        this.imageGrid = imageGrid;
        this.dateView = tagView;
        this.voteView = voteView;
        this.shareButton = likeCountView;
        this.commentButton = replyCountView;
        this.nicknameView = viewCountView;
        this.titleView = statusView;
        this.voteSpace = bottomSpace;
    }

    /**
     * Subclasses implement this setter for mPostList, and it accepts null.
     */
    public abstract void setPostList(@Nullable PostListView postList);
}

package la.xinghui.hailuo.databinding.post;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.ui.post.CommentView;
import la.xinghui.hailuo.ui.post.view.ReplyItemListView;

/**
 * Bound views and variables of layout post_comment_rv_item; PostCommentItemBindingImpl fills them.
 */
public abstract class PostCommentItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView repliesCountView;

  @NonNull
  public final TextView collegeLinkView;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TextView likeView;

  @NonNull
  public final TextView timeView;

  /**
   * ReplyItemListView is the app's own view type, exposed here next to repliesCountView so the
   * owner can reach both.
   */
  @NonNull
  public final ReplyItemListView replyListView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final RoundTextView titleView;

  /**
   * Null after construction until setComment fills it. The setter accepts null.
   */
  @Bindable
  protected CommentView mComment;

  protected PostCommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView repliesCountView,
      TextView collegeLinkView,
      SimpleDraweeView imageView,
      TextView contentView,
      SimpleDraweeView avatarView,
      TextView likeView,
      TextView timeView,
      ReplyItemListView replyListView,
      TextView nameView,
      RoundTextView titleView) {
    // ViewDataBinding takes the binding component, root and local field count before the views are
    // stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.repliesCountView = repliesCountView;
    this.collegeLinkView = collegeLinkView;
    this.imageView = imageView;
    this.contentView = contentView;
    this.avatarView = avatarView;
    this.likeView = likeView;
    this.timeView = timeView;
    this.replyListView = replyListView;
    this.nameView = nameView;
    this.titleView = titleView;
  }

  public abstract void setComment(@Nullable CommentView comment);
}

package la.xinghui.hailuo.databinding.joke;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.entity.ui.joke.JokeCommentView;

/**
 * Bound views and variables of layout joke_comment_item; JokeCommentItemBindingImpl fills them.
 */
public abstract class JokeCommentItemBinding extends ViewDataBinding {
  /**
   * Despite the m prefix, this is a public view field, not a bound variable.
   */
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView mUserAvatar;

  @NonNull
  public final android.widget.LinearLayout likeLayout;

  @NonNull
  public final android.widget.TextView timeView;

  @NonNull
  public final android.widget.TextView nameView;

  @NonNull
  public final android.widget.TextView contentText;

  /**
   * Filled by setComment. That setter's parameter is named view, but it carries the comment.
   */
  @Bindable
  protected JokeCommentView comment;

  protected JokeCommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.facebook.drawee.view.SimpleDraweeView mUserAvatar,
      android.widget.LinearLayout likeLayout,
      android.widget.TextView timeView,
      android.widget.TextView nameView,
      android.widget.TextView contentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mUserAvatar = mUserAvatar;
    this.likeLayout = likeLayout;
    this.timeView = timeView;
    this.nameView = nameView;
    this.contentText = contentText;
  }

  public abstract void setComment(@Nullable JokeCommentView view);
}

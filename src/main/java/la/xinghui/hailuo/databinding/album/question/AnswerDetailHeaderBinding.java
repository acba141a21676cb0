/*
 * Declares the header views of an answer detail screen and the bindable AlbumAnswerView set
 * through setItem. The views cover the answer text, author name, avatar, date, like and comment
 * controls, a comment count and an empty-comment view. A subclass locates the views and passes
 * them to the constructor in order.
 */
package la.xinghui.hailuo.databinding.album.question;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.entity.ui.album.question.AlbumAnswerView;

/**
 * Bound views and variables of layout answer_detail_header; AnswerDetailHeaderBindingImpl fills them.
 */
public abstract class AnswerDetailHeaderBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView answerText;

  @NonNull
  public final android.widget.TextView likeButton;

  @NonNull
  public final android.widget.TextView commentCountText;

  @NonNull
  public final android.widget.TextView commentButton;

  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView avatarView;

  @NonNull
  public final android.widget.TextView noCommentView;

  @NonNull
  public final android.widget.TextView dateText;

  @NonNull
  public final android.widget.TextView authorNameText;

  @Bindable
  protected AlbumAnswerView answerView;

  /**
   * The LinearLayout slot named footerLayout sits between avatarView and noCommentView, so a
   * subclass must supply a LinearLayout at that position.
   */
  protected AnswerDetailHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView answerText,
      android.widget.TextView likeButton,
      android.widget.TextView commentCountText,
      android.widget.TextView commentButton,
      com.facebook.drawee.view.SimpleDraweeView avatarView,
      android.widget.LinearLayout footerLayout,
      android.widget.TextView noCommentView,
      android.widget.TextView dateText,
      android.widget.TextView authorNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.answerText = answerText;
    this.likeButton = likeButton;
    this.commentCountText = commentCountText;
    this.commentButton = commentButton;
    this.avatarView = avatarView;
    this.noCommentView = noCommentView;
    this.dateText = dateText;
    this.authorNameText = authorNameText;
  }

  public abstract void setItem(@Nullable AlbumAnswerView answerView);
}

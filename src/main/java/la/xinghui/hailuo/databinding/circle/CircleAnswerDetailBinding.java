/*
 * Declares the data-binding contract for one circle answer view: final references to the title,
 * avatar, image grid, like and comment icons, like count, action row, name, time and content
 * views, plus three bindable variables, liked, anonymous and postContent. A concrete subclass
 * implements the three setters, each of which accepts a null value.
 */
package la.xinghui.hailuo.databinding.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.view.ninegridview.NineGridView;

import la.xinghui.hailuo.entity.ui.circle.view.CirclePostContentView;

public abstract class CircleAnswerDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final NineGridView imageGrid;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final TextView likeCountText;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView contentText;

  /**
   * A boxed Boolean, so the setter can receive null as well as true and false.
   */
  @Bindable
  protected Boolean liked;

  @Bindable
  protected Boolean anonymous;

  @Bindable
  protected CirclePostContentView postContent;

  /**
   * The stored views are assigned once and never reassigned; _localFieldCount goes straight to
   * ViewDataBinding, which uses it to size its observable registrations.
   */
  protected CircleAnswerDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ImageView avatarImage, NineGridView imageGrid, ImageView likeIcon,
      TextView likeCountText, LinearLayout actionsLayout, ImageView commentIcon,
      SimpleDraweeView avatarView, TextView nameText, RelativeLayout extraLayout, TextView timeText,
      TextView contentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.avatarImage = avatarImage;
    this.imageGrid = imageGrid;
    this.likeIcon = likeIcon;
    this.likeCountText = likeCountText;
    this.actionsLayout = actionsLayout;
    this.commentIcon = commentIcon;
    this.avatarView = avatarView;
    this.nameText = nameText;
    this.timeText = timeText;
    this.contentText = contentText;
  }

  public abstract void setLiked(@Nullable Boolean liked);

  public abstract void setAnonymous(@Nullable Boolean anonymous);

  public abstract void setPostContent(@Nullable CirclePostContentView postContent);
}

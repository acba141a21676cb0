package la.xinghui.hailuo.databinding.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.view.ninegridview.NineGridView;

import la.xinghui.hailuo.entity.ui.topic.TopicPostListView;

/**
 * Bound views and variables of layout topic_rv_item; TopicItemBindingImpl fills them.
 */
public abstract class TopicItemBinding extends ViewDataBinding {
  /**
   * A RoundFrameLayout, which is a container rather than a text view, so whatever shows the like
   * state sits inside it.
   */
  @NonNull
  public final RoundFrameLayout likeView;

  @NonNull
  public final TextView firstReplyView;

  @NonNull
  public final TextView secondReplyView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final NineGridView nineGridView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final RelativeLayout commentsLayout;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView orgNameView;

  /**
   * Named post, without the m prefix. setPost fills it and accepts null, and it is null until
   * then.
   */
  @Bindable
  protected TopicPostListView post;

  protected TopicItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundFrameLayout likeView,
      TextView firstReplyView,
      TextView secondReplyView,
      View x7f0a0305,
      ImageView x7f0a049b,
      SimpleDraweeView avatarView,
      RoundFrameLayout x7f0a05ad,
      NineGridView nineGridView,
      TextView dateView,
      TextView tvContent,
      RelativeLayout commentsLayout,
      TextView nameView,
      LinearLayout x7f0a0ce6,
      TextView orgNameView,
      TextView x7f0a0d1c) {
    // ViewDataBinding takes the binding component, root and local field count before the ten
    // fields are assigned in parameter order.
    super(_bindingComponent, _root, _localFieldCount);
    this.likeView = likeView;
    this.firstReplyView = firstReplyView;
    this.secondReplyView = secondReplyView;
    this.avatarView = avatarView;
    this.nineGridView = nineGridView;
    this.dateView = dateView;
    this.tvContent = tvContent;
    this.commentsLayout = commentsLayout;
    this.nameView = nameView;
    this.orgNameView = orgNameView;
  }

  public abstract void setPost(@Nullable TopicPostListView post);
}

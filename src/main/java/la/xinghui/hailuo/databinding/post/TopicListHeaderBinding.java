package la.xinghui.hailuo.databinding.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.view.ninegridview.NineGridView;

import la.xinghui.hailuo.ui.post.view.VotePostView;

/**
 * Bound views and variables of layout common_topic_header; TopicListHeaderBindingImpl fills them.
 */
public abstract class TopicListHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView expandButton;

  @NonNull
  public final NineGridView imageGrid;

  @NonNull
  public final VotePostView voteView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView postCountText;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TextView nameText;

  /**
   * Nine child views arrive and seven are kept as fields. ViewDataBinding gets the binding
   * component, root and local field count.
   */
  protected TopicListHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView expandButton,
      TextView x7f0a0375,
      LinearLayout x7f0a03dd,
      NineGridView imageGrid,
      VotePostView voteView,
      TextView contentText,
      TextView postCountText,
      SimpleDraweeView avatarView,
      TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expandButton = expandButton;
    this.imageGrid = imageGrid;
    this.voteView = voteView;
    this.contentText = contentText;
    this.postCountText = postCountText;
    this.avatarView = avatarView;
    this.nameText = nameText;
  }
}

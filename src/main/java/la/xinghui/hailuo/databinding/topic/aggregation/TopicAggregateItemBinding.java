package la.xinghui.hailuo.databinding.topic.aggregation;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Bound views and variables of layout topic_aggregate_item; TopicAggregateItemBindingImpl fills them.
 */
public abstract class TopicAggregateItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView commentCountText;

  /**
   * A RecyclerView, so the comments under the post are adapter rows rather than fixed text views.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView commentList;

  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView userAvatar;

  @NonNull
  public final android.widget.TextView dateText;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView imageList;

  @NonNull
  public final android.widget.TextView likeView;

  @NonNull
  public final android.widget.TextView orgNameText;

  @NonNull
  public final android.widget.TextView userNameText;

  @NonNull
  public final android.widget.LinearLayout extraInfoView;

  @NonNull
  public final android.widget.TextView tvContent;

  /**
   * The field is mItem, but its setter is setPost, whose parameter is named item. It is null until
   * that call.
   */
  @Bindable
  protected la.xinghui.hailuo.entity.ui.topic.TopicPostListView mItem;

  /**
   * ViewDataBinding gets the binding component, root and local field count. The ten kept views are
   * then assigned in parameter order.
   */
  protected TopicAggregateItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView commentCountText,
      androidx.recyclerview.widget.RecyclerView commentList,
      android.widget.ImageView commentNum,
      android.widget.TextView commentNumIcon,
      android.widget.LinearLayout likeNumIcon,
      com.facebook.drawee.view.SimpleDraweeView userAvatar,
      android.widget.TextView dateText,
      androidx.recyclerview.widget.RecyclerView imageList,
      android.widget.TextView likeView,
      android.widget.TextView orgNameText,
      android.widget.TextView userNameText,
      android.widget.LinearLayout extraInfoView,
      android.widget.TextView tvContent,
      android.widget.TextView dateIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentCountText = commentCountText;
    this.commentList = commentList;
    this.userAvatar = userAvatar;
    this.dateText = dateText;
    this.imageList = imageList;
    this.likeView = likeView;
    this.orgNameText = orgNameText;
    this.userNameText = userNameText;
    this.extraInfoView = extraInfoView;
    this.tvContent = tvContent;
  }

  public abstract void setPost(@Nullable la.xinghui.hailuo.entity.ui.topic.TopicPostListView item);
}

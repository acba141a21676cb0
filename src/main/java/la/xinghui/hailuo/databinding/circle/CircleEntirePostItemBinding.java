/*
 * Declares the views of one full circle post item and the bindable CirclePostListView set through
 * setPostListView. The views cover the author avatar, name, role and date, the post text, a nested
 * image list and comment list, a like view and a comment count. A subclass locates the views and
 * passes them in constructor order.
 */
package la.xinghui.hailuo.databinding.circle;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView;

/**
 * Bound views and variables of layout circle_entire_post_item; CircleEntirePostItemBindingImpl fills them.
 */
public abstract class CircleEntirePostItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView commentCountText;

  /**
   * commentListView and imageList are RecyclerViews, so each needs its own adapter and layout
   * manager before it shows rows. This binding only holds the references.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView commentListView;

  @NonNull
  public final android.widget.TextView contentText;

  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView avatarView;

  @NonNull
  public final android.widget.TextView likeView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView imageList;

  @NonNull
  public final android.widget.TextView dateText;

  @NonNull
  public final android.widget.TextView roleText;

  @NonNull
  public final android.widget.TextView nameText;

  @Bindable
  protected CirclePostListView postListView;

  protected CircleEntirePostItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView commentCountText,
      androidx.recyclerview.widget.RecyclerView commentListView,
      android.widget.TextView contentText,
      com.facebook.drawee.view.SimpleDraweeView avatarView,
      android.widget.TextView likeView,
      androidx.recyclerview.widget.RecyclerView imageList,
      android.widget.TextView dateText,
      android.widget.ImageView moreIcon,
      android.widget.TextView roleText,
      android.widget.TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentCountText = commentCountText;
    this.commentListView = commentListView;
    this.contentText = contentText;
    this.avatarView = avatarView;
    this.likeView = likeView;
    this.imageList = imageList;
    this.dateText = dateText;
    this.roleText = roleText;
    this.nameText = nameText;
  }

  public abstract void setPostListView(@Nullable CirclePostListView postListView);
}

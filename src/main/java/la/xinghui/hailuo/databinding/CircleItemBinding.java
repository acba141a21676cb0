/*
 * Declares a circle list row binding. It holds public handles for a cover SimpleDraweeView, the
 * description and name text and the containing LinearLayout, plus one bindable CircleView. The
 * constructor sets up ViewDataBinding with the root, then stores the views a concrete subclass
 * resolves from the inflated layout. setCircle is abstract, so that subclass owns dirty tracking
 * and rebinding.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.ui.subscribe.CircleView;

/**
 * Bound views and variables of layout my_sub_circle_item; MySubCircleItemBindingImpl fills them.
 */
public abstract class CircleItemBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final TextView descText;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final TextView nameText;

  @Bindable
  protected CircleView mCircle;

  protected CircleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView coverImage,
      TextView descText,
      LinearLayout itemContainer,
      TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.descText = descText;
    this.itemContainer = itemContainer;
    this.nameText = nameText;
  }

  public abstract void setCircle(@Nullable CircleView circle);
}

/*
 * Abstract data binding for an album item row: it holds three views found in the layout and one
 * bindable album variable that the subclass writes into them.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.ui.subscribe.AlbumSubView;

/**
 * Bound views and variables of layout my_sub_album_item; MySubAlbumsItemBindingImpl fills them.
 */
public abstract class AlbumSubItemBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView albumImg;

  @NonNull
  public final ImageView categoryIcon;

  @NonNull
  public final TextView nameText;

  @Bindable
  protected AlbumSubView mAlbum;

  protected AlbumSubItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView albumImg,
      ImageView categoryIcon,
      TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.albumImg = albumImg;
    this.categoryIcon = categoryIcon;
    this.nameText = nameText;
  }

  public abstract void setAlbum(@Nullable AlbumSubView album);
}

/*
 * Declares the views of one list row (name, badge, count, cover and size) and the bindable
 * category they show. Subclasses get the views from the constructor and implement setCategory to
 * store a category and schedule a rebind.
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

import la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView;

public abstract class DownloadedItemAdapterBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView countText;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final TextView sizeText;

  /**
   * Read by the implementing class when it binds. It stays null until setCategory is called, and a
   * null category leaves the views with default values.
   */
  @Bindable
  protected DownloadCategoryView mCategory;

  protected DownloadedItemAdapterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText, ImageView badgeImage, TextView countText, SimpleDraweeView coverImage,
      TextView sizeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.badgeImage = badgeImage;
    this.countText = countText;
    this.coverImage = coverImage;
    this.sizeText = sizeText;
  }

  public abstract void setCategory(@Nullable DownloadCategoryView category);
}

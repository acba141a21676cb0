/*
 * Declares the row binding for a downloaded item. It holds four public view handles (check image,
 * play button, size text and title text) and two bindable variables: a DownloadItemViewModel and
 * an int item type. The constructor only stores the views that a concrete subclass passes in. The
 * two abstract setters leave dirty-flag tracking and rebinding to that subclass.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.ui.download.detail.DownloadItemViewModel;

/**
 * Bound views and variables of layout category_download_item; CategoryDownloadedItemBindingImpl
 * fills them.
 */
public abstract class CategoryDownloadedItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView titleText;

  @Bindable
  protected DownloadItemViewModel mItem;

  @Bindable
  protected int mItemType;

  /**
   * The root and the count of observed local fields go to ViewDataBinding first, and then each
   * final view field is assigned once.
   */
  protected CategoryDownloadedItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView checkImage,
      ImageView playButton,
      TextView sizeText,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkImage = checkImage;
    this.playButton = playButton;
    this.sizeText = sizeText;
    this.titleText = titleText;
  }

  public abstract void setItem(@Nullable DownloadItemViewModel item);

  public abstract void setItemType(int itemType);
}

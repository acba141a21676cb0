/*
 * Declares the batch download row binding. It holds seven public view handles (check image, title,
 * subtitle, duration, size, read count and batch download text) and two bindable variables: a
 * BatchDownloadItem and a boolean edit mode. The constructor stores the views a concrete subclass
 * supplies once ViewDataBinding is set up. Both abstract setters leave flag tracking and rebinding
 * to that subclass.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Bound views and variables of layout batch_download_item; DownloadItemAdapterBindingImpl fills them.
 */
public abstract class DownloadItemAdapterBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView sizeText;

  @NonNull
  public final android.widget.TextView batchDownloadText;

  @NonNull
  public final android.widget.TextView durationText;

  @NonNull
  public final android.widget.TextView readNumText;

  @NonNull
  public final android.widget.ImageView checkImage;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView subtitleText;

  @Bindable
  protected la.xinghui.hailuo.ui.download.batch.BatchDownloadItem mItem;

  /**
   * As a primitive field this is false until something assigns it.
   */
  @Bindable
  protected boolean mEditMode;

  protected DownloadItemAdapterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView sizeText,
      android.widget.TextView batchDownloadText,
      android.widget.TextView durationText,
      android.widget.TextView readNumText,
      android.widget.ImageView checkImage,
      android.widget.TextView titleText,
      android.widget.TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sizeText = sizeText;
    this.batchDownloadText = batchDownloadText;
    this.durationText = durationText;
    this.readNumText = readNumText;
    this.checkImage = checkImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public abstract void setItem(@Nullable la.xinghui.hailuo.ui.download.batch.BatchDownloadItem item);

  /**
   * The parameter is a primitive boolean, so null can never reach it; the implementing class
   * decides which state it updates.
   */
  public abstract void setShowDivider(@Nullable boolean editMode);
}

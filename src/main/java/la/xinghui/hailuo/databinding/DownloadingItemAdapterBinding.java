/*
 * Declares the views of one in-progress download row (a progress view plus status, time and name
 * texts) and the DownloadingItem that drives them. The implementing class observes the item's
 * fields and refreshes each view when its source changes.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.ui.download.detail.downloading.DownloadingItem;
import la.xinghui.hailuo.ui.download.detail.downloading.view.DownloadProgressView;

public abstract class DownloadingItemAdapterBinding extends ViewDataBinding {
  @NonNull
  public final DownloadProgressView progressView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView nameText;

  /**
   * Read by executeBindings in the implementing class. When it is null, the views get default
   * values: zero counts, null text and a zero duration.
   */
  @Bindable
  protected DownloadingItem mViewModel;

  protected DownloadingItemAdapterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DownloadProgressView progressView, TextView statusText, TextView timeText, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressView = progressView;
    this.statusText = statusText;
    this.timeText = timeText;
    this.nameText = nameText;
  }

  public abstract void setViewModel(@Nullable DownloadingItem viewModel);
}

/*
 * Declares the views of the in-progress downloads screen (the list, its loading layout, and the
 * pause and cancel rows) together with the DownloadingPresenter they are bound to. The
 * implementing class wires clicks on the two rows to that presenter.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.ui.download.detail.downloading.DownloadingPresenter;

public abstract class DownloadingFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final LinearLayout pauseLayout;

  @NonNull
  public final LinearLayout cancelLayout;

  /**
   * Null until setViewModel is called. While it is null, the implementing class sets no click
   * listeners on the pause and cancel rows.
   */
  @Bindable
  protected DownloadingPresenter mViewModel;

  protected DownloadingFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list, LoadingLayout loadingLayout, LinearLayout pauseLayout,
      LinearLayout cancelLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.loadingLayout = loadingLayout;
    this.pauseLayout = pauseLayout;
    this.cancelLayout = cancelLayout;
  }

  public abstract void setViewModel(@Nullable DownloadingPresenter viewModel);
}

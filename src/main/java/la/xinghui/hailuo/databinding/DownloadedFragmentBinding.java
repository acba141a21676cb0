/*
 * Declares the views and bindable fields for a downloaded-files fragment layout binding. The list
 * and its loading wrapper are fixed at construction, while the layout manager and adapter are
 * stored for a subclass's executeBindings to apply. The setters are left to that subclass,
 * including one for a DownloadedViewModel that has no field here.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.ui.download.detail.downloaded.DownloadedViewModel;

public abstract class DownloadedFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LoadingLayout loadingLayout;

  @Bindable
  protected RecyclerView.LayoutManager layoutManager;

  @Bindable
  protected RecyclerView.Adapter adapter;

  /**
   * _localFieldCount is the number of observable slots a subclass may register.
   */
  protected DownloadedFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, LoadingLayout loadingLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.loadingLayout = loadingLayout;
  }

  public abstract void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager);

  public abstract void setViewModel(@Nullable DownloadedViewModel viewModel);

  public abstract void setAdapter(@Nullable RecyclerView.Adapter adapter);
}

/*
 * Abstract data binding for the batch download screen: it holds six views found in the layout and
 * three bindable variables, the list adapter, its layout manager and the view model. Callers set
 * these through the abstract setters, and the subclass turns them into view updates.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import la.xinghui.hailuo.ui.download.batch.BatchDownloadViewModel;

/**
 * Bound views and variables of layout activity_batch_download; BatchDownloadActiviyBindingImpl
 * fills them.
 */
public abstract class BatchDownloadActiviyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final TextView downloadButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectAllView;

  @NonNull
  public final TextView titleView;

  @Bindable
  protected RecyclerView.Adapter mAdapter;

  @Bindable
  protected RecyclerView.LayoutManager mLayoutManager;

  @Bindable
  protected BatchDownloadViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass watches; the
   * views arrive already found in the inflated layout.
   */
  protected BatchDownloadActiviyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton,
      RelativeLayout bottomBar,
      TextView downloadButton,
      RecyclerView recyclerView,
      TextView selectAllView,
      TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.bottomBar = bottomBar;
    this.downloadButton = downloadButton;
    this.recyclerView = recyclerView;
    this.selectAllView = selectAllView;
    this.titleView = titleView;
  }

  public abstract void setAdapter(@Nullable RecyclerView.Adapter adapter);

  public abstract void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager);

  public abstract void setViewModel(@Nullable BatchDownloadViewModel viewModel);
}

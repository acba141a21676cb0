/*
 * Declares the base binding for a batch download screen. It exposes the select-all label, list,
 * delete button, download button and bottom bar as final view references. It also holds four
 * bindable values (adapter, layout manager, view model and sticky header decoration) whose setters
 * a concrete binding implements. The constructor hands the component, root and observed-field
 * count to ViewDataBinding, then stores the views it receives.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.sticky_header.sticky.StickyRecyclerHeadersDecoration;

import la.xinghui.hailuo.ui.download.batch.BatchDownloadViewModel;

public abstract class DailyAudioBatchDownloadBinding extends ViewDataBinding {
  @NonNull
  public final TextView selectAllView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final TextView downloadButton;

  /**
   * Bindable values are protected so the implementing class can read them when it applies
   * bindings; callers set them only through the abstract setters.
   */
  @Bindable
  protected RecyclerView.Adapter adapter;

  @Bindable
  protected RecyclerView.LayoutManager layoutManager;

  @Bindable
  protected BatchDownloadViewModel viewModel;

  @Bindable
  protected StickyRecyclerHeadersDecoration headerDecoration;

  /**
   * _localFieldCount is the number of observable fields the subclass registers, and it is passed
   * unchanged to ViewDataBinding.
   */
  protected DailyAudioBatchDownloadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView selectAllView, RecyclerView recyclerView, Button deleteButton, FrameLayout headerLayout,
      RelativeLayout bottomBar, TextView downloadButton, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectAllView = selectAllView;
    this.recyclerView = recyclerView;
    this.deleteButton = deleteButton;
    this.bottomBar = bottomBar;
    this.downloadButton = downloadButton;
  }

  public abstract void setAdapter(@Nullable RecyclerView.Adapter adapter);

  public abstract void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager);

  public abstract void setViewModel(@Nullable BatchDownloadViewModel viewModel);

  public abstract void setHeaderDecoration(@Nullable StickyRecyclerHeadersDecoration headerDecoration);
}

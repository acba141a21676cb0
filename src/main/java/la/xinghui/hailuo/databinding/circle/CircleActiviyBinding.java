/*
 * Declares the data-binding contract for the circle detail screen: final references to the list,
 * share and add-post areas, header, loading view, old-price text and pull-to-refresh layout, plus
 * bindable presenter and adapter fields. The subclass below reads presenter observables to drive
 * these views and implements setViewModel.
 */
package la.xinghui.hailuo.databinding.circle;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.ui.circle.main.CircleDetailPresenter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public abstract class CircleActiviyBinding extends ViewDataBinding {
  @NonNull
  public final ObservableRecyclerView recyclerView;

  @NonNull
  public final FrameLayout shareLayout;

  @NonNull
  public final FrameLayout actionLayout;

  @NonNull
  public final HeaderLayout headerLayout;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final TextView oldPriceView;

  @NonNull
  public final PtrClassicFrameLayout refreshLayout;

  @Bindable
  protected CircleDetailPresenter viewModel;

  /**
   * No abstract setter is declared for adapter here; the subclass sets it through its own
   * setAdapter or through setVariable with id 2.
   */
  @Bindable
  protected RecyclerView.Adapter adapter;

  /**
   * The stored views are assigned once and never change afterwards; the subclass passes 3 as
   * _localFieldCount, one per watched presenter observable.
   */
  protected CircleActiviyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ObservableRecyclerView recyclerView, View extraLayout, FrameLayout shareLayout,
      FrameLayout actionLayout, FrameLayout extraLayout1, HeaderLayout headerLayout,
      LoadingLayout loadingLayout, TextView oldPriceView, PtrClassicFrameLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.shareLayout = shareLayout;
    this.actionLayout = actionLayout;
    this.headerLayout = headerLayout;
    this.loadingLayout = loadingLayout;
    this.oldPriceView = oldPriceView;
    this.refreshLayout = refreshLayout;
  }

  public abstract void setViewModel(@Nullable CircleDetailPresenter viewModel);
}

/*
 * Abstract binding for the scholar detail screen. It exposes the recycler list, the header, the
 * loading view, the content container and the refresh frame. It also holds two bindable values: a
 * RecyclerView layout manager and a ScholarDetailPresenter. A concrete subclass implements both
 * setters, stores each value and triggers a rebind that pushes the value into the views.
 */
package la.xinghui.hailuo.databinding.album.scholar;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.ui.album.scholar.ScholarDetailPresenter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public abstract class ScholarDetailActivityBinding extends ViewDataBinding {
  @NonNull
  public final ObservableRecyclerView recyclerView;

  @NonNull
  public final HeaderLayout headerLayout;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final PtrClassicFrameLayout refreshLayout;

  /**
   * Applied to the recycler view on rebind; null is allowed.
   */
  @Bindable
  protected RecyclerView.LayoutManager mLayoutManager;

  /**
   * Supplies the title, promotion flag, load state and share click handler that the views show.
   */
  @Bindable
  protected ScholarDetailPresenter mViewModel;

  protected ScholarDetailActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ObservableRecyclerView recyclerView, HeaderLayout headerLayout,
      LoadingLayout loadingLayout, PtrClassicFrameLayout refreshLayout,
      RelativeLayout contentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.headerLayout = headerLayout;
    this.loadingLayout = loadingLayout;
    this.refreshLayout = refreshLayout;
    this.contentContainer = contentContainer;
  }

  public abstract void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager);

  public abstract void setViewModel(@Nullable ScholarDetailPresenter viewModel);
}

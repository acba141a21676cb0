/*
 * Declares the view handles and bindable variables for the circle post detail screen. It holds
 * eight non-null views taken from the layout, plus an adapter, a layout manager and a presenter
 * whose setters are abstract. The subclass passes the views in through the constructor. It
 * implements the setters so that each assignment marks the binding dirty and refreshes the views.
 */
package la.xinghui.hailuo.databinding.circle;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;

import la.xinghui.hailuo.ui.circle.detail.CirclePostDetailPresenter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public abstract class CirclePostDetailActiviyBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final HeaderLayout headerLayout;

  @NonNull
  public final TextView likeCountView;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final PtrClassicFrameLayout refreshLayout;

  @NonNull
  public final RoundLinearLayout commentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView shareView;

  /**
   * The three bindable variables start null and are read on each rebind; a null value leaves the
   * views that depend on them in their empty state.
   */
  @Bindable
  protected RecyclerView.Adapter adapter;

  @Bindable
  protected RecyclerView.LayoutManager layoutManager;

  @Bindable
  protected CirclePostDetailPresenter presenter;

  /**
   * _localFieldCount is the number of observable slots the subclass watches; each view is stored
   * once and its field cannot be reassigned.
   */
  protected CirclePostDetailActiviyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout emptyLayout, HeaderLayout headerLayout, TextView likeCountView,
      LoadingLayout loadingLayout, PtrClassicFrameLayout refreshLayout,
      RoundLinearLayout commentLayout, RecyclerView recyclerView, TextView shareView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = emptyLayout;
    this.headerLayout = headerLayout;
    this.likeCountView = likeCountView;
    this.loadingLayout = loadingLayout;
    this.refreshLayout = refreshLayout;
    this.commentLayout = commentLayout;
    this.recyclerView = recyclerView;
    this.shareView = shareView;
  }

  /**
   * Implementations store the value and request a rebind; all three setters accept null.
   */
  public abstract void setAdapter(@Nullable RecyclerView.Adapter adapter);

  public abstract void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager);

  public abstract void setPresenter(@Nullable CirclePostDetailPresenter presenter);
}

/*
 * Abstract data-binding base for the all-questions fragment. It exposes the rounded root frame,
 * recycler view, loading layout, pull-to-refresh layout and empty-state layout as public final
 * fields. It also declares bindable adapter, item decoration, layout manager and
 * AllQuestionsViewModel variables, whose setters the generated subclass implements.
 */
package la.xinghui.hailuo.databinding.album.question;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;

import la.xinghui.hailuo.ui.album.question.all.AllQuestionsViewModel;
import la.xinghui.ptr_lib.ObletoPtrFrameLayout;

public abstract class AllQuesitonFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RoundFrameLayout root;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final ObletoPtrFrameLayout refreshLayout;

  @NonNull
  public final RelativeLayout emptyLayout;

  /**
   * These protected values are held here for the subclass's executeBindings, which copies them
   * into locals on each pass.
   */
  @Bindable
  protected RecyclerView.Adapter adapter;

  @Bindable
  protected RecyclerView.ItemDecoration itemDecoration;

  @Bindable
  protected RecyclerView.LayoutManager layoutManager;

  /**
   * ViewModel
   */
  @Bindable
  protected AllQuestionsViewModel viewModel;

  /**
   * The subclass passes views already pulled out of its bindings array, in this parameter order.
   * _localFieldCount is the number of observable fields it may register.
   */
  protected AllQuesitonFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundFrameLayout root, RecyclerView recyclerView, LoadingLayout loadingLayout,
      ObletoPtrFrameLayout refreshLayout, RelativeLayout emptyLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.recyclerView = recyclerView;
    this.loadingLayout = loadingLayout;
    this.refreshLayout = refreshLayout;
    this.emptyLayout = emptyLayout;
  }

  public abstract void setAdapter(@Nullable RecyclerView.Adapter adapter);

  public abstract void setItemDecoration(@Nullable RecyclerView.ItemDecoration itemDecoration);

  public abstract void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager);

  /**
   * ViewModel
   */
  public abstract void setViewModel(@Nullable AllQuestionsViewModel viewModel);
}

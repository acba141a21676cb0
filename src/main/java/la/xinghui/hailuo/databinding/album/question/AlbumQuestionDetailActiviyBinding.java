/*
 * Abstract data-binding base for the question detail screen. It exposes the header, loading
 * layout, refresh layout, recycler view and an extra RelativeLayout as public final fields. It
 * also declares four bindable variables, whose setters the generated subclass implements to store
 * the value, mark a dirty flag and request a rebind.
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

import la.xinghui.hailuo.ui.album.question.QaDetailViewModel;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public abstract class AlbumQuestionDetailActiviyBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final HeaderLayout header;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final PtrClassicFrameLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * These four protected values are assigned in the subclass setters and read back into locals
   * each time bindings execute.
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
  protected QaDetailViewModel viewModel;

  /**
   * Receives views that the subclass has already resolved from its bindings array, and stores
   * them. _localFieldCount sets how many observable fields the binding may register.
   */
  protected AlbumQuestionDetailActiviyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout root, HeaderLayout header, LoadingLayout loadingLayout,
      PtrClassicFrameLayout refreshLayout, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.header = header;
    this.loadingLayout = loadingLayout;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  public abstract void setAdapter(@Nullable RecyclerView.Adapter adapter);

  public abstract void setItemDecoration(@Nullable RecyclerView.ItemDecoration itemDecoration);

  public abstract void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager);

  /**
   * ViewModel
   */
  public abstract void setViewModel(@Nullable QaDetailViewModel viewModel);
}

/*
 * Declares the views and bindable variables of a replies list screen. The views are a
 * loading-state layout, a pull-to-refresh frame and a recycler view. The variables are an adapter,
 * a layout manager and a RepliedQuestionViewModel, and a concrete subclass must implement their
 * setters.
 */
package la.xinghui.hailuo.databinding.circle;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.ui.circle.question.replied.RepliedQuestionViewModel;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public abstract class CircleHasRepliesFragmentBinding extends ViewDataBinding {

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final PtrClassicFrameLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * These bindable fields hold the values last passed to the setters; only the layout manager has
   * a public getter here.
   */
  @Bindable
  protected RecyclerView.Adapter mAdapter;

  @Bindable
  protected RecyclerView.LayoutManager mLayoutManager;

  @Bindable
  protected RepliedQuestionViewModel mViewModel;
      
  protected CircleHasRepliesFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
      , LoadingLayout loadingLayout
      , PtrClassicFrameLayout refreshLayout
      , RecyclerView recyclerView
      ) {
      // The views arrive already mapped from the inflated root and are stored unchanged; the local
      // field count sizes the observed slots.
      super(_bindingComponent, _root, _localFieldCount
      );
        this.loadingLayout = loadingLayout;
          this.refreshLayout = refreshLayout;
          this.recyclerView = recyclerView;
      }

  public abstract void setAdapter(@Nullable RecyclerView.Adapter Adapter);

  public abstract void setLayoutManager(@Nullable RecyclerView.LayoutManager LayoutManager);

  @Nullable
  public  RecyclerView.LayoutManager getLayoutManager() {return mLayoutManager;}

  public abstract void setViewModel(@Nullable RepliedQuestionViewModel ViewModel);
  
}

/*
 * Declares the data-binding contract for the all-questions screen: final references to the header,
 * loading, pull-to-refresh and list views, plus three bindable variables (presenter, adapter,
 * layout manager). The subclass below maps the views, passes them to this constructor and
 * implements the setters, each of which stores its value and schedules a rebind.
 */
package la.xinghui.hailuo.databinding.circle;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.ui.circle.question.AllQuestionsPresenter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public abstract class AllQuestionsActivityBinding extends ViewDataBinding {
  @NonNull
  public final HeaderLayout headerLayout;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final PtrClassicFrameLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected AllQuestionsPresenter viewModel;

  @Bindable
  protected RecyclerView.Adapter adapter;

  @Bindable
  protected RecyclerView.LayoutManager layoutManager;

  /**
   * The view references are set once here and never reassigned; _localFieldCount tells the base
   * class how many observable fields the subclass may register for change callbacks.
   */
  protected AllQuestionsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeaderLayout headerLayout, LoadingLayout loadingLayout,
      PtrClassicFrameLayout refreshLayout, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.loadingLayout = loadingLayout;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(@Nullable AllQuestionsPresenter viewModel);

  public abstract void setAdapter(@Nullable RecyclerView.Adapter adapter);

  public abstract void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager);
}

/*
 * Declares the bindings for the post detail header: a recycler view, a section title text view and
 * five bindable variables whose setters a subclass implements. The variables are a title, a
 * highlighted flag, a role, a post and a presenter.
 */
package la.xinghui.hailuo.databinding.circle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView;
import la.xinghui.hailuo.ui.circle.detail.CirclePostDetailPresenter;

public abstract class CirclePostDetailHeaderBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView sectionTitle;

  @Bindable
  protected String mTitle;

  /**
   * A boxed Boolean, so null is a state separate from false.
   */
  @Bindable
  protected Boolean mHighlighted;

  @Bindable
  protected CircleEnums.Role mRole;

  @Bindable
  protected CirclePostListView mPost;

  @Bindable
  protected CirclePostDetailPresenter mPresenter;

  /**
   * The titleView argument becomes sectionTitle, so the title text view must be passed second
   * among the view arguments.
   */
  protected CirclePostDetailHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TextView titleView, TextView shareLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.sectionTitle = titleView;
  }

  /**
   * Every setter accepts null.
   */
  public abstract void setTitle(@Nullable String title);

  public abstract void setHighlighted(@Nullable Boolean highlighted);

  public abstract void setPost(@Nullable CirclePostListView post);

  public abstract void setRole(@Nullable CircleEnums.Role role);

  public abstract void setPresenter(@Nullable CirclePostDetailPresenter presenter);
}

/*
 * Holds the views of a circle question's detail item together with the two values its layout
 * binds, a post list and a collapsed flag. A subclass builds it from the inflated root and the
 * child views. The setters are all abstract here, and the subclass turns the values they receive
 * into view updates.
 */
package la.xinghui.hailuo.databinding.circle;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Bound views and variables of layout circle_question_detail_item; CircleQuestionDetailBindingImpl fills them.
 */
public abstract class CircleQuestionDetailBinding extends ViewDataBinding {
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView avatarView;

  @NonNull
  public final android.widget.TextView statusView;

  @NonNull
  public final android.widget.TextView questionView;

  @NonNull
  public final android.widget.TextView nameView;

  /**
   * Null after construction. setPostList fills it and, like every setter here, accepts null.
   */
  @Bindable
  protected la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView mPostList;

  @Bindable
  protected java.lang.Boolean mCollapsed;

  /**
   * The binding component, root and local field count go to ViewDataBinding before any view is
   * assigned. Of the six child views passed in, four are kept as public fields for callers to
   * reach.
   */
  protected CircleQuestionDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView settingBtn,
      com.facebook.drawee.view.SimpleDraweeView avatarView,
      android.widget.TextView statusView,
      android.widget.TextView questionView,
      android.widget.RelativeLayout topicWrapper,
      android.widget.TextView nameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.statusView = statusView;
    this.questionView = questionView;
    this.nameView = nameView;
  }

  public abstract void setPostList(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView postList);

  public abstract void setCollapsed(@Nullable java.lang.Boolean collapsed);

  public abstract void setRole(@Nullable la.xinghui.hailuo.entity.ui.circle.CircleEnums.Role role);

  public abstract void setBookmarked(@Nullable java.lang.Boolean bookmarked);
}

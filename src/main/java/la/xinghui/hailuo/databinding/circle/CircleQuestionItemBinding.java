package la.xinghui.hailuo.databinding.circle;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Bound views and variables of layout circle_question_list_item; CircleQuestionItemBindingImpl fills them.
 */
public abstract class CircleQuestionItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView dateView;

  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView avatarView;

  @NonNull
  public final android.widget.TextView statusView;

  @NonNull
  public final android.widget.TextView contentView;

  @NonNull
  public final android.view.View readIndicator;

  @NonNull
  public final android.widget.TextView nameView;

  /**
   * Null after construction until setQuestion fills it. The setter accepts null.
   */
  @Bindable
  protected la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView mQuestion;

  /**
   * Arguments arrive in the same order as the fields. ViewDataBinding receives the binding
   * component, root and local field count first.
   */
  protected CircleQuestionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView dateView,
      com.facebook.drawee.view.SimpleDraweeView avatarView,
      android.widget.TextView statusView,
      android.widget.TextView contentView,
      android.view.View readIndicator,
      android.widget.TextView nameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateView = dateView;
    this.avatarView = avatarView;
    this.statusView = statusView;
    this.contentView = contentView;
    this.readIndicator = readIndicator;
    this.nameView = nameView;
  }

  public abstract void setQuestion(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView question);
}

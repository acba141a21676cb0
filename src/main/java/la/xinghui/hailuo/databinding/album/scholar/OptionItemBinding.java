/*
 * Abstract binding for an option row: it exposes the row's two text views and holds the bindable
 * OptionItem that a concrete subclass renders into them through setOptionItem.
 */
package la.xinghui.hailuo.databinding.album.scholar;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.entity.ui.album.scholarship.QuestionItem;

public abstract class OptionItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView indexText;

  /**
   * This is the option that subclasses read on each rebind. It may be null.
   */
  @Bindable
  protected QuestionItem.OptionItem mOptionItem;

  protected OptionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentText, TextView indexText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentText = contentText;
    this.indexText = indexText;
  }

  public abstract void setOptionItem(@Nullable QuestionItem.OptionItem optionItem);
}

/*
 * Declares the four views of the in-progress scholarship view: a countdown container, the
 * countdown text, a description and a title. No bindable variable is declared, so
 * ScholarNoneBindingImpl only supplies the views.
 */
package la.xinghui.hailuo.databinding.album.scholar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout scholar_in_progress_view, inflated from the scholarship header's none stub;
 * ScholarNoneBindingImpl fills them.
 */
public abstract class ScholarNoneBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout countdownLayout;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView titleText;

  /**
   * The fields are assigned in parameter order after the superclass records the root.
   */
  protected ScholarNoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout countdownLayout,
      TextView countdownText,
      TextView descText,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countdownLayout = countdownLayout;
    this.countdownText = countdownText;
    this.descText = descText;
    this.titleText = titleText;
  }
}

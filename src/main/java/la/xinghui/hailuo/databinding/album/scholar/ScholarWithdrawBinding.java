/*
 * Declares the five views of the scholarship withdraw view: the bonus text, a title, the withdraw
 * button with its label, and a layout for the withdrawn state. No variable is declared, so
 * ScholarWithdrawBindingImpl only passes the located views.
 */
package la.xinghui.hailuo.databinding.album.scholar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout scholar_withdraw_view, inflated from the scholarship header's withdraw stub;
 * ScholarWithdrawBindingImpl fills them.
 */
public abstract class ScholarWithdrawBinding extends ViewDataBinding {
  @NonNull
  public final TextView bonusText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout withdrawButton;

  @NonNull
  public final TextView withdrawButtonText;

  @NonNull
  public final LinearLayout withdrawnLayout;

  /**
   * The two LinearLayout slots, withdrawButton and withdrawnLayout, are told apart only by their
   * position.
   */
  protected ScholarWithdrawBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bonusText,
      TextView titleText,
      LinearLayout withdrawButton,
      TextView withdrawButtonText,
      LinearLayout withdrawnLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bonusText = bonusText;
    this.titleText = titleText;
    this.withdrawButton = withdrawButton;
    this.withdrawButtonText = withdrawButtonText;
    this.withdrawnLayout = withdrawnLayout;
  }
}

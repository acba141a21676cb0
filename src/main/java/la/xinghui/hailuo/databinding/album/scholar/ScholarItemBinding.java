/*
 * Declares the views of one scholarship row and the bindable ScholarshipItem. The views are the
 * bonus button, the content layout, the claimed-amount text and the title. ScholarItemBindingImpl
 * supplies the views and implements setItem.
 */
package la.xinghui.hailuo.databinding.album.scholar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.entity.ui.album.scholarship.ScholarshipItem;

/**
 * Bound views and variables of layout scholar_ship_item; ScholarItemBindingImpl fills them.
 */
public abstract class ScholarItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView bonusBtn;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView gainedText;

  @NonNull
  public final TextView titleTv;

  /**
   * ScholarItemBindingImpl.executeBindings reads this on every rebind, and its setItem replaces it
   * and registers for the item's changes.
   */
  @Bindable
  protected ScholarshipItem mItem;

  protected ScholarItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bonusBtn,
      LinearLayout contentLayout,
      TextView gainedText,
      TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bonusBtn = bonusBtn;
    this.contentLayout = contentLayout;
    this.gainedText = gainedText;
    this.titleTv = titleTv;
  }

  public abstract void setItem(@Nullable ScholarshipItem item);
}

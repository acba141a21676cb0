/*
 * Binds the five view fields of a CardDiffItemAdapter.ChildViewHolder to children of its item
 * view, and clears them again. The constructor looks up each id in the source view and throws an
 * exception naming the field if a view is missing or of the wrong type. unbind nulls the fields
 * and may be called only once.
 */
package la.xinghui.hailuo.ui.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.xinghui.hailuo.R;

public class CardDiffItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private CardDiffItemAdapter.ChildViewHolder target;

  @UiThread
  public CardDiffItemAdapter$ChildViewHolder_ViewBinding(CardDiffItemAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    target.diffItemLabelTv = Utils.findRequiredViewAsType(source, R.id.diff_item_label_tv, "field 'diffItemLabelTv'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.oldValTv = Utils.findRequiredViewAsType(source, R.id.old_val_tv, "field 'oldValTv'", TextView.class);
    target.iconChangeIv = Utils.findRequiredViewAsType(source, R.id.icon_change_iv, "field 'iconChangeIv'", ImageView.class);
    target.newValTv = Utils.findRequiredViewAsType(source, R.id.new_val_tv, "field 'newValTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardDiffItemAdapter.ChildViewHolder target = this.target;
    // A second unbind finds target null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diffItemLabelTv = null;
    target.lineView = null;
    target.oldValTv = null;
    target.iconChangeIv = null;
    target.newValTv = null;
  }
}

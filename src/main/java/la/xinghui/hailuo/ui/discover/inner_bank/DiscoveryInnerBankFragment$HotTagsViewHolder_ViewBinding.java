/*
 * Butter Knife view binding for the hot-tags header holder. It sets the holder's single grid view
 * field from the source view and clears it on unbind.
 */
package la.xinghui.hailuo.ui.discover.inner_bank;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.ui.view.WrapContentGridView;

public class DiscoveryInnerBankFragment$HotTagsViewHolder_ViewBinding implements Unbinder {
  private DiscoveryInnerBankFragment.HotTagsViewHolder target;

  @UiThread
  public DiscoveryInnerBankFragment$HotTagsViewHolder_ViewBinding(
      DiscoveryInnerBankFragment.HotTagsViewHolder target, View source) {
    this.target = target;

    target.categoryGridview = Utils.findRequiredViewAsType(source, R.id.category_gridview, "field 'categoryGridview'", WrapContentGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryInnerBankFragment.HotTagsViewHolder target = this.target;
    // Calling unbind() twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryGridview = null;
  }
}

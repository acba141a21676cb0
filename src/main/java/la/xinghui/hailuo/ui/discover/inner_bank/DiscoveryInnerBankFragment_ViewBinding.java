/*
 * Butter Knife view binding for the fragment itself. It finds the recycler view and the
 * pull-to-refresh frame in the inflated layout, and clears both fields on unbind.
 */
package la.xinghui.hailuo.ui.discover.inner_bank;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class DiscoveryInnerBankFragment_ViewBinding implements Unbinder {
  private DiscoveryInnerBankFragment target;

  @UiThread
  public DiscoveryInnerBankFragment_ViewBinding(DiscoveryInnerBankFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.innerBankReclyerView = Utils.findRequiredViewAsType(source, R.id.innerbankReclyerView, "field 'innerBankReclyerView'", RecyclerView.class);
    target.innerBankPtrFrame = Utils.findRequiredViewAsType(source, R.id.innerbankPtrFrame, "field 'innerBankPtrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryInnerBankFragment target = this.target;
    // A second unbind() call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.innerBankReclyerView = null;
    target.innerBankPtrFrame = null;
  }
}

/*
 * Fills the five view fields of a contact row holder by looking up ids in the row view, and clears
 * them again on unbind. Each lookup checks the view's type, so a missing view or a view of the
 * wrong type makes the constructor throw.
 */
package la.xinghui.hailuo.ui.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class ChooseContactAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a second call.
   */
  private ChooseContactAdapter.ChildViewHolder target;

  @UiThread
  public ChooseContactAdapter$ChildViewHolder_ViewBinding(ChooseContactAdapter.ChildViewHolder target,
      View source) {
    // Kept so unbind can clear the same holder's fields later.
    this.target = target;

    // The description string names the field in the exception thrown when the id is missing from
    // this row layout.
    target.alpha = Utils.findRequiredViewAsType(source, 2131361983, "field 'alpha'", TextView.class);
    target.imgUserAvatar = Utils.findRequiredViewAsType(source, 2131362980, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, 2131365015, "field 'tvUserName'", TextView.class);
    target.userOrg = Utils.findRequiredViewAsType(source, 2131365106, "field 'userOrg'", TextView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, 2131362983, "field 'imgVip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copy to a local first, so the field can be nulled before the holder's views are cleared.
    ChooseContactAdapter.ChildViewHolder target = this.target;
    // A second unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alpha = null;
    target.imgUserAvatar = null;
    target.tvUserName = null;
    target.userOrg = null;
    target.imgVip = null;
  }
}

/*
 * Looks up the fourteen views that a discovery list row's ChildViewHolder needs in that row's view
 * and stores them in the holder's fields, then clears them again on unbind. The constructor fills
 * every field at once from the given source view, and unbind takes the holder reference back.
 * After unbind, the holder's fields are all null, and this binding can't be used again.
 */
package la.xinghui.hailuo.ui.discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class DiscoveryItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind; a null value marks the bindings as already cleared.
   */
  private DiscoveryItemAdapter.ChildViewHolder target;

  @UiThread
  public DiscoveryItemAdapter$ChildViewHolder_ViewBinding(DiscoveryItemAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from the source view or has a different view
    // type, Utils throws an exception that names the field, so the holder is never left half-bound
    // without an error.
    target.imgUserAvatar = Utils.findRequiredViewAsType(source, 2131362980, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, 2131362983, "field 'imgVip'", ImageView.class);
    target.rlUserAvatar = Utils.findRequiredViewAsType(source, 2131364369, "field 'rlUserAvatar'", RelativeLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, 2131365015, "field 'tvUserName'", TextView.class);
    target.userOrg = Utils.findRequiredViewAsType(source, 2131365106, "field 'userOrg'", TextView.class);
    target.userTitle = Utils.findRequiredViewAsType(source, 2131365114, "field 'userTitle'", TextView.class);
    target.llTxtDetails = Utils.findRequiredViewAsType(source, 2131363446, "field 'llTxtDetails'", RelativeLayout.class);
    target.tvForce = Utils.findRequiredViewAsType(source, 2131364992, "field 'tvForce'", TextView.class);
    target.tvForceValue = Utils.findRequiredViewAsType(source, 2131364993, "field 'tvForceValue'", TextView.class);
    target.llUserForces = Utils.findRequiredViewAsType(source, 2131363448, "field 'llUserForces'", LinearLayout.class);
    target.locationLabel = Utils.findRequiredViewAsType(source, 2131363488, "field 'locationLabel'", ImageView.class);
    target.location = Utils.findRequiredViewAsType(source, 2131363487, "field 'location'", TextView.class);
    target.llLocation = Utils.findRequiredViewAsType(source, 2131363372, "field 'llLocation'", LinearLayout.class);
    target.tvUserInfo = Utils.findRequiredViewAsType(source, 2131365014, "field 'tvUserInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryItemAdapter.ChildViewHolder target = this.target;
    // A second unbind call fails fast here instead of clearing fields silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer points at
    // the holder even though the holder object itself stays alive.
    this.target = null;

    target.imgUserAvatar = null;
    target.imgVip = null;
    target.rlUserAvatar = null;
    target.tvUserName = null;
    target.userOrg = null;
    target.userTitle = null;
    target.llTxtDetails = null;
    target.tvForce = null;
    target.tvForceValue = null;
    target.llUserForces = null;
    target.locationLabel = null;
    target.location = null;
    target.llLocation = null;
    target.tvUserInfo = null;
  }
}

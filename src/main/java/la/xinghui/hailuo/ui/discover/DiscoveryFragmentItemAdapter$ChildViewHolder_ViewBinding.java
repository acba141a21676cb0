/*
 * Fills the nineteen view fields of a user-row holder from its item view and clears them again on
 * unbind. The constructor runs when the holder binds itself during creation, so every field is set
 * before the adapter binds data. No click listeners are attached here; the adapter sets those on
 * each row bind.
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

import la.xinghui.hailuo.R;

public class DiscoveryFragmentItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; null after unbind, which is how a repeated unbind is detected.
   */
  private DiscoveryFragmentItemAdapter.ChildViewHolder target;

  @UiThread
  public DiscoveryFragmentItemAdapter$ChildViewHolder_ViewBinding(
      DiscoveryFragmentItemAdapter.ChildViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the row layout lacks that id,
    // so a layout missing any of these views fails as soon as a holder is created.
    target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
    target.rlUserAvatar = Utils.findRequiredViewAsType(source, R.id.rl_user_avatar, "field 'rlUserAvatar'", RelativeLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.userOrg = Utils.findRequiredViewAsType(source, R.id.user_org, "field 'userOrg'", TextView.class);
    target.userTitle = Utils.findRequiredViewAsType(source, R.id.user_title, "field 'userTitle'", TextView.class);
    // llTxtDetails is looked up as RelativeLayout, so the cast fails if the layout declares
    // another view type for that id.
    target.llTxtDetails = Utils.findRequiredViewAsType(source, R.id.ll_txt_details, "field 'llTxtDetails'", RelativeLayout.class);
    target.tvForce = Utils.findRequiredViewAsType(source, R.id.tv_force, "field 'tvForce'", TextView.class);
    target.tvForceValue = Utils.findRequiredViewAsType(source, R.id.tv_force_value, "field 'tvForceValue'", TextView.class);
    target.llUserForces = Utils.findRequiredViewAsType(source, R.id.ll_user_forces, "field 'llUserForces'", LinearLayout.class);
    target.locationLabel = Utils.findRequiredViewAsType(source, R.id.location_label, "field 'locationLabel'", ImageView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.llLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'tvUserInfo'", TextView.class);
    target.tagImg = Utils.findRequiredViewAsType(source, R.id.tag_img, "field 'tagImg'", ImageView.class);
    target.tag1 = Utils.findRequiredViewAsType(source, R.id.tag1, "field 'tag1'", TextView.class);
    target.tag2 = Utils.findRequiredViewAsType(source, R.id.tag2, "field 'tag2'", TextView.class);
    target.tag3 = Utils.findRequiredViewAsType(source, R.id.tag3, "field 'tag3'", TextView.class);
    target.llTags = Utils.findRequiredViewAsType(source, R.id.ll_tags, "field 'llTags'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryFragmentItemAdapter.ChildViewHolder target = this.target;
    if (target == null) {
      // A second unbind throws instead of passing silently.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields drops the holder's references to its row views.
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
    target.tagImg = null;
    target.tag1 = null;
    target.tag2 = null;
    target.tag3 = null;
    target.llTags = null;
  }
}

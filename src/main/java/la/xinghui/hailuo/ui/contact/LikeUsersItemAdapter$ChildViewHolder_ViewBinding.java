/*
 * Wires the eight views of an item_contact row into a LikeUsersItemAdapter.ChildViewHolder by
 * resource id, and releases them again when unbind is called.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;

public class LikeUsersItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and cleared by unbind, which treats null as already unbound.
   */
  private LikeUsersItemAdapter.ChildViewHolder target;

  /**
   * Each lookup throws IllegalStateException naming the field if the id is missing from source or
   * the view has another type, so a row layout lacking any of these ids fails as soon as the
   * holder is created.
   */
  @UiThread
  public LikeUsersItemAdapter$ChildViewHolder_ViewBinding(LikeUsersItemAdapter.ChildViewHolder target, View source) {
    this.target = target;

    target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.userOrg = Utils.findRequiredViewAsType(source, R.id.user_org, "field 'userOrg'", TextView.class);
    target.contactFrom = Utils.findRequiredViewAsType(source, R.id.contact_from, "field 'contactFrom'", TextView.class);
    target.llTxtDetails = Utils.findRequiredViewAsType(source, R.id.ll_txt_details, "field 'llTxtDetails'", RelativeLayout.class);
    target.addFriendBtn = Utils.findRequiredViewAsType(source, R.id.addFriendBtn, "field 'addFriendBtn'", Button.class);
    target.rlUserDetail = Utils.findRequiredViewAsType(source, R.id.rl_user_detail, "field 'rlUserDetail'", RelativeLayout.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LikeUsersItemAdapter.ChildViewHolder target = this.target;
    // A repeated unbind fails here because the target reference was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the holder from keeping the row's views reachable after unbinding.
    target.imgUserAvatar = null;
    target.tvUserName = null;
    target.userOrg = null;
    target.contactFrom = null;
    target.llTxtDetails = null;
    target.addFriendBtn = null;
    target.rlUserDetail = null;
    target.imgVip = null;
  }
}

/*
 * Links the ten view fields of MainFragmentItemAdapter.ChildViewHolder to views found by id in one
 * row view, and clears them again. The constructor looks up and casts each view, and unbind nulls
 * all of them.
 */
package la.xinghui.hailuo.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;

public class MainFragmentItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private MainFragmentItemAdapter.ChildViewHolder target;

  @UiThread
  public MainFragmentItemAdapter$ChildViewHolder_ViewBinding(MainFragmentItemAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // Every id below must exist in list_item_main_item_layout with a matching view type, or
    // building the holder fails; this includes views the adapter never fills, such as userTitle
    // and imgVip.
    target.vipTitle = Utils.findRequiredViewAsType(source, R.id.vip_title, "field 'vipTitle'", TextView.class);
    target.imgUserBigAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_big_avatar, "field 'imgUserBigAvatar'", SimpleDraweeView.class);
    target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.userOrg = Utils.findRequiredViewAsType(source, R.id.user_org, "field 'userOrg'", TextView.class);
    target.userTitle = Utils.findRequiredViewAsType(source, R.id.user_title, "field 'userTitle'", TextView.class);
    target.tvForceValue = Utils.findRequiredViewAsType(source, R.id.tv_force_value, "field 'tvForceValue'", TextView.class);
    target.llUserForces = Utils.findRequiredViewAsType(source, R.id.ll_user_forces, "field 'llUserForces'", LinearLayout.class);
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'tvUserInfo'", TextView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragmentItemAdapter.ChildViewHolder target = this.target;
    // The target is dropped after the first unbind, so a repeated unbind throws
    // IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipTitle = null;
    target.imgUserBigAvatar = null;
    target.imgUserAvatar = null;
    target.tvUserName = null;
    target.userOrg = null;
    target.userTitle = null;
    target.tvForceValue = null;
    target.llUserForces = null;
    target.tvUserInfo = null;
    target.imgVip = null;
  }
}

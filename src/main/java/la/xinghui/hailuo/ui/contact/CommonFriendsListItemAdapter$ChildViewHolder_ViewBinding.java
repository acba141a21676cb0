/*
 * Binds the ten views of one common-friends row into the fields of a
 * CommonFriendsListItemAdapter.ChildViewHolder and releases them again. The constructor looks up
 * each id under source, checks the view's class and assigns it to the holder. unbind drops the
 * holder reference and then sets the same ten fields back to null.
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

import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;

public class CommonFriendsListItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It stays set from construction until the first unbind clears it.
   */
  private CommonFriendsListItemAdapter.ChildViewHolder target;

  @UiThread
  public CommonFriendsListItemAdapter$ChildViewHolder_ViewBinding(
      CommonFriendsListItemAdapter.ChildViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is missing under
    // source or the view is not of the given class, so a row layout that lacks any of these ids
    // can't be bound.
    target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.userOrg = Utils.findRequiredViewAsType(source, R.id.user_org, "field 'userOrg'", TextView.class);
    target.userTitle = Utils.findRequiredViewAsType(source, R.id.user_title, "field 'userTitle'", TextView.class);
    target.contactFrom = Utils.findRequiredViewAsType(source, R.id.contact_from, "field 'contactFrom'", TextView.class);
    target.llTxtDetails = Utils.findRequiredViewAsType(source, R.id.ll_txt_details, "field 'llTxtDetails'", RelativeLayout.class);
    target.addFriendBtn = Utils.findRequiredViewAsType(source, R.id.add_friend_btn, "field 'addFriendBtn'", Button.class);
    target.rlUserDetail = Utils.findRequiredViewAsType(source, R.id.rl_user_detail, "field 'rlUserDetail'", RelativeLayout.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
    target.llVip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'llVip'", RoundLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonFriendsListItemAdapter.ChildViewHolder target = this.target;
    // A cleared target means unbind has already run, so failing here makes each binding
    // single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUserAvatar = null;
    target.tvUserName = null;
    target.userOrg = null;
    target.userTitle = null;
    target.contactFrom = null;
    target.llTxtDetails = null;
    target.addFriendBtn = null;
    target.rlUserDetail = null;
    target.imgVip = null;
    target.llVip = null;
  }
}

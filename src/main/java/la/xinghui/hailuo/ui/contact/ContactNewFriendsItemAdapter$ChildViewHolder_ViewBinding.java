/*
 * Binds the twelve view fields of a ContactNewFriendsItemAdapter.ChildViewHolder to children of
 * its item view, and clears them on unbind. The constructor finds each view in source by id as a
 * required view of the field's type, so the item layout must contain all twelve. unbind drops the
 * holder reference first, then nulls each field.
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

public class ContactNewFriendsItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private ContactNewFriendsItemAdapter.ChildViewHolder target;

  @UiThread
  public ContactNewFriendsItemAdapter$ChildViewHolder_ViewBinding(ContactNewFriendsItemAdapter.ChildViewHolder target, View source) {
    this.target = target;

    // A missing id or a wrong view type raises an exception whose message names the quoted field,
    // so the layout and the holder must change together.
    target.imgUserAvatar = Utils.findRequiredViewAsType(source, 2131362980, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, 2131365015, "field 'tvUserName'", TextView.class);
    target.userOrg = Utils.findRequiredViewAsType(source, 2131365106, "field 'userOrg'", TextView.class);
    target.userTitle = Utils.findRequiredViewAsType(source, 2131365114, "field 'userTitle'", TextView.class);
    target.addFriendBtn = Utils.findRequiredViewAsType(source, 2131361920, "field 'addFriendBtn'", Button.class);
    target.tips = Utils.findRequiredViewAsType(source, 2131364889, "field 'tips'", TextView.class);
    target.llTxtDetails = Utils.findRequiredViewAsType(source, 2131363446, "field 'llTxtDetails'", RelativeLayout.class);
    target.rlUserDetail = Utils.findRequiredViewAsType(source, 2131364370, "field 'rlUserDetail'", RelativeLayout.class);
    target.imgVip = Utils.findRequiredViewAsType(source, 2131362983, "field 'imgVip'", ImageView.class);
    target.commonFriendTxt = Utils.findRequiredViewAsType(source, 2131362400, "field 'commonFriendTxt'", TextView.class);
    target.forwardAction = Utils.findRequiredViewAsType(source, 2131362772, "field 'forwardAction'", TextView.class);
    target.llCommonFriend = Utils.findRequiredViewAsType(source, 2131363338, "field 'llCommonFriend'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactNewFriendsItemAdapter.ChildViewHolder target = this.target;
    // Clearing target before nulling the fields makes unbind one-shot: a second call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's fields are null, so adapter code must not touch them until a new
    // binding is made.
    target.imgUserAvatar = null;
    target.tvUserName = null;
    target.userOrg = null;
    target.userTitle = null;
    target.addFriendBtn = null;
    target.tips = null;
    target.llTxtDetails = null;
    target.rlUserDetail = null;
    target.imgVip = null;
    target.commonFriendTxt = null;
    target.forwardAction = null;
    target.llCommonFriend = null;
  }
}

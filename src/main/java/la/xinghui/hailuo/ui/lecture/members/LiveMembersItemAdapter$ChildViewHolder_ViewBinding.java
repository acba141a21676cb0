/*
 * Connects a member row holder's five fields (avatar, name, organisation, VIP icon and role tag)
 * to views in the row by id, and sets them all back to null on unbind.
 */
package la.xinghui.hailuo.ui.lecture.members;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.BorderTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.R;

public class LiveMembersItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private LiveMembersItemAdapter.ChildViewHolder target;

  public LiveMembersItemAdapter$ChildViewHolder_ViewBinding(LiveMembersItemAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the view to exist and match the given class; the quoted field name
    // identifies the field in the failure message.
    target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.userOrg = Utils.findRequiredViewAsType(source, R.id.user_org, "field 'userOrg'", TextView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
    target.tvActor = Utils.findRequiredViewAsType(source, R.id.tv_actor, "field 'tvActor'", BorderTextView.class);
  }

  @Override
  public void unbind() {
    LiveMembersItemAdapter.ChildViewHolder target = this.target;
    // Unbinding twice is an error, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any later access to the holder's views through these fields gets null.
    target.imgUserAvatar = null;
    target.tvUserName = null;
    target.userOrg = null;
    target.imgVip = null;
    target.tvActor = null;
  }
}

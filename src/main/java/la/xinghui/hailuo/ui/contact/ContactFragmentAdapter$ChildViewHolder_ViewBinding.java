/*
 * Fills a ContactFragmentAdapter.ChildViewHolder with the five views of one contact row: letter
 * heading, avatar, name, organisation and VIP icon. unbind clears them again. The row layout must
 * contain all five ids with matching types, or the constructor throws. A second unbind call throws
 * IllegalStateException instead of doing nothing.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;

public class ContactFragmentAdapter$ChildViewHolder_ViewBinding implements Unbinder {

  private ContactFragmentAdapter.ChildViewHolder target;

  @UiThread
  public ContactFragmentAdapter$ChildViewHolder_ViewBinding(ContactFragmentAdapter.ChildViewHolder target, View source) {
    this.target = target;

    target.alpha = Utils.findRequiredViewAsType(source, R.id.alpha, "field 'alpha'", TextView.class);
    target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.userOrg = Utils.findRequiredViewAsType(source, R.id.user_org, "field 'userOrg'", TextView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFragmentAdapter.ChildViewHolder target = this.target;
    // The target being null means this binding has already been spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alpha = null;
    target.imgUserAvatar = null;
    target.tvUserName = null;
    target.userOrg = null;
    target.imgVip = null;
  }
}

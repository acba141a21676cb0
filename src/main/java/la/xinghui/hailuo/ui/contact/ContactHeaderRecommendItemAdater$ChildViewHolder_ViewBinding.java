/*
 * Binds the eight view fields of a ContactHeaderRecommendItemAdater.ChildViewHolder to the
 * children of its item view, and clears them again later. The constructor looks up each view in
 * source by id and casts it to the field's type. unbind drops the holder reference and nulls every
 * field, so each binding can be undone only once.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class ContactHeaderRecommendItemAdater$ChildViewHolder_ViewBinding implements Unbinder {
  private ContactHeaderRecommendItemAdater.ChildViewHolder target;

  @UiThread
  public ContactHeaderRecommendItemAdater$ChildViewHolder_ViewBinding(ContactHeaderRecommendItemAdater.ChildViewHolder target, View source) {
    this.target = target;

    // Each lookup is required. If the id is missing from the layout or the view has another type,
    // the exception that is raised names the quoted field.
    target.imgUserAvatar = Utils.findRequiredViewAsType(source, 2131362980, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, 2131362983, "field 'imgVip'", ImageView.class);
    target.rlUserAvatar = Utils.findRequiredViewAsType(source, 2131364369, "field 'rlUserAvatar'", RelativeLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, 2131365015, "field 'tvUserName'", TextView.class);
    target.userOrg = Utils.findRequiredViewAsType(source, 2131365106, "field 'userOrg'", TextView.class);
    target.userTips = Utils.findRequiredViewAsType(source, 2131365113, "field 'userTips'", TextView.class);
    target.llTxtDetails = Utils.findRequiredViewAsType(source, 2131363446, "field 'llTxtDetails'", RelativeLayout.class);
    target.rlUserInfo = Utils.findRequiredViewAsType(source, 2131364371, "field 'rlUserInfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactHeaderRecommendItemAdater.ChildViewHolder target = this.target;
    // A second unbind call finds target already null and throws, rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUserAvatar = null;
    target.imgVip = null;
    target.rlUserAvatar = null;
    target.tvUserName = null;
    target.userOrg = null;
    target.userTips = null;
    target.llTxtDetails = null;
    target.rlUserInfo = null;
  }
}

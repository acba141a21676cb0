/*
 * Attaches the avatar, name and organization views of one recommended-friend item to a
 * RecommendFriendCell.UserFriendHolder, and detaches them in unbind. A missing id or mismatched
 * view type makes the lookup fail with a message naming the field; unbind empties all three
 * fields.
 */
package la.xinghui.hailuo.ui.main.cell;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.R;

public class RecommendFriendCell$UserFriendHolder_ViewBinding implements Unbinder {
  private RecommendFriendCell.UserFriendHolder target;

  @UiThread
  public RecommendFriendCell$UserFriendHolder_ViewBinding(RecommendFriendCell.UserFriendHolder target,
      View source) {
    this.target = target;

    target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userOrgName = Utils.findRequiredViewAsType(source, R.id.user_org_name, "field 'userOrgName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFriendCell.UserFriendHolder target = this.target;
    // target is cleared before the fields, so a repeat call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUserAvatar = null;
    target.userName = null;
    target.userOrgName = null;
  }
}

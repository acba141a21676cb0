/*
 * Fills the three view fields of a UserFriendHolder from views looked up by id under a source
 * view, and sets them back to null on unbind. The binding keeps the holder as its target between
 * these two calls.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.R;

public class RecommendFriendCell$UserFriendHolder_ViewBinding implements Unbinder {
  private RecommendFriendCell.UserFriendHolder target;

  @UiThread
  public RecommendFriendCell$UserFriendHolder_ViewBinding(
      RecommendFriendCell.UserFriendHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if an id is missing from the source view or holds a
    // different view type, so the item layout must contain all three ids.
    target.imgUserAvatar = Utils.findRequiredViewAsType(source,R.id.imgUserAvatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.userName = Utils.findRequiredViewAsType(source,R.id.userName, "field 'userName'", TextView.class);
    target.userOrgName = Utils.findRequiredViewAsType(source,R.id.userOrgName, "field 'userOrgName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFriendCell.UserFriendHolder target = this.target;
    // Clearing target first makes unbind single-use: a second call finds null and throws instead
    // of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUserAvatar = null;
    target.userName = null;
    target.userOrgName = null;
  }
}

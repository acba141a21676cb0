/*
 * Looks up a friend holder's avatar and name views in the item view when constructed and nulls
 * them on unbind. A second unbind fails.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class NewFriendCell$UserFriendHolder_ViewBinding implements Unbinder {
  private NewFriendCell$UserFriendHolder target;

  @UiThread
  public NewFriendCell$UserFriendHolder_ViewBinding(NewFriendCell$UserFriendHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the field in its message, if the view is missing or has
    // another type.
    target.imgUserAvatar = Utils.findRequiredViewAsType(source, 2131362980, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.userName = Utils.findRequiredViewAsType(source, 2131365101, "field 'userName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFriendCell$UserFriendHolder target = this.target;
    // target is nulled on the first unbind, so a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUserAvatar = null;
    target.userName = null;
  }
}

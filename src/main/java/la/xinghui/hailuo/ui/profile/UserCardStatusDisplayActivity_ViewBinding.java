/*
 * Wires the views of UserCardStatusDisplayActivity: the constructor looks up each view in source
 * by id and stores it in the matching activity field, and unbind clears the same fields.
 */
package la.xinghui.hailuo.ui.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class UserCardStatusDisplayActivity_ViewBinding implements Unbinder {
  private UserCardStatusDisplayActivity target;

  @UiThread
  public UserCardStatusDisplayActivity_ViewBinding(UserCardStatusDisplayActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or of another type, and the quoted
    // string names the field in that error.
    target.headerLayout = Utils.findRequiredViewAsType(source, la.xinghui.hailuo.R.id.head_view, "field 'headerLayout'", HeaderLayout.class);
    // This title id comes from the imported butterknife R class, while the other ids are qualified
    // with the app's R.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, la.xinghui.hailuo.R.id.desc, "field 'desc'", TextView.class);
    target.reAuthorize = Utils.findRequiredViewAsType(source, la.xinghui.hailuo.R.id.re_authorize, "field 'reAuthorize'", Button.class);
    target.llContent = Utils.findRequiredViewAsType(source, la.xinghui.hailuo.R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.cardImg = Utils.findRequiredViewAsType(source, la.xinghui.hailuo.R.id.card_img, "field 'cardImg'", SimpleDraweeView.class);
    target.verifyStatusImg = Utils.findRequiredViewAsType(source, la.xinghui.hailuo.R.id.verify_status_img, "field 'verifyStatusImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCardStatusDisplayActivity target = this.target;
    // A second unbind throws; target is cleared first so the binding no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.title = null;
    target.desc = null;
    target.reAuthorize = null;
    target.llContent = null;
    target.cardImg = null;
    target.verifyStatusImg = null;
  }
}

/*
 * Connects six InviteFriendsActivity fields to the views with matching ids in a source view,
 * looking each one up with Utils.findRequiredViewAsType and the expected view class. unbind sets
 * the same six fields back to null, so the activity's references are dropped once bindings are
 * cleared.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class InviteFriendsActivity_ViewBinding implements Unbinder {

  private InviteFriendsActivity target;

  @UiThread
  public InviteFriendsActivity_ViewBinding(InviteFriendsActivity target, View source) {
    // The target is kept so unbind can later clear the same activity's fields.
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerLayout'", HeaderLayout
      .class);
    target.commonReclyerView = Utils.findRequiredViewAsType(source, R.id.common_reclyer_view,
      "field 'commonReclyerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'",
      PtrClassicFrameLayout.class);
    target.llFriends = Utils.findRequiredViewAsType(source, R.id.ll_friends, "field 'llFriends'", LinearLayout
      .class);
    target.btnOpenContact = Utils.findRequiredViewAsType(source, R.id.btn_open_contact, "field 'btnOpenContact'",
      Button.class);
    target.llNoPermission = Utils.findRequiredViewAsType(source, R.id.ll_no_permission, "field 'llNoPermission'",
      LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendsActivity target = this.target;
    // unbind may run only once; target is nulled below, so a repeat call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first means the guard above also rejects any later call, even though the
    // field clearing follows.
    this.target = null;

    target.headerLayout = null;
    target.commonReclyerView = null;
    target.ptrFrame = null;
    target.llFriends = null;
    target.btnOpenContact = null;
    target.llNoPermission = null;
  }
}

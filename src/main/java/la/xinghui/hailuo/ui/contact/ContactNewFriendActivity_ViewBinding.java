/*
 * Binds ContactNewFriendActivity's header, list and pull-to-refresh frame to views in source by
 * id, and clears those three fields again on unbind.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class ContactNewFriendActivity_ViewBinding implements Unbinder {
  private ContactNewFriendActivity target;

  @UiThread
  public ContactNewFriendActivity_ViewBinding(ContactNewFriendActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, 2131362882, "field 'headerLayout'", HeaderLayout.class);
    target.newFriendList = Utils.findRequiredViewAsType(source, 2131363703, "field 'newFriendList'", RecyclerView.class);
    // Each lookup is required. A missing view or a view of the wrong type raises an exception
    // naming the quoted field.
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactNewFriendActivity target = this.target;
    // unbind works only once: the target reference is dropped first, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.newFriendList = null;
    target.ptrFrame = null;
  }
}

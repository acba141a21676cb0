/*
 * Connects the fragment's list and refresh-layout fields to views in the inflated root by resource
 * id, and clears both fields again in unbind.
 */
package la.xinghui.hailuo.ui.lecture.members;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.xinghui.hailuo.R;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class LiveMembersFragment_ViewBinding implements Unbinder {
  private LiveMembersFragment target;

  public LiveMembersFragment_ViewBinding(LiveMembersFragment target, View source) {
    this.target = target;

    // Fails when the id is missing or the view is not of the requested class; the quoted field
    // name is used in that error message.
    target.membersListView = Utils.findRequiredViewAsType(source, R.id.members_list_view, "field 'membersListView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.members_ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    LiveMembersFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.membersListView = null;
    target.ptrFrame = null;
  }
}

/*
 * Fills the header, list and refresh frame fields of the team contact activity from its root view
 * and clears them on unbind. Every lookup is required, so a missing id or a wrong view type fails
 * at bind time. Unbind can run only once, and a second call throws because the target is already
 * null.
 */
package la.xinghui.hailuo.ui.team.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class OrgTeamContactActivity_ViewBinding implements Unbinder {
  private OrgTeamContactActivity target;

  @UiThread
  public OrgTeamContactActivity_ViewBinding(OrgTeamContactActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, 2131362882, "field 'headerLayout'", HeaderLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131362404, "field 'recyclerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrgTeamContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.recyclerView = null;
    target.ptrFrame = null;
  }
}

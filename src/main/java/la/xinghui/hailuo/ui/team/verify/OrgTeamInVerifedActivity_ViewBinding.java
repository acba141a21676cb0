/*
 * Assigns the header, list and pull-to-refresh frame of OrgTeamInVerifedActivity from a source
 * view, and clears them on unbind. findRequiredViewAsType fails on a missing or mistyped view and
 * names the field in its message. A second unbind throws IllegalStateException because target is
 * nulled on the first call.
 */
package la.xinghui.hailuo.ui.team.verify;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class OrgTeamInVerifedActivity_ViewBinding implements Unbinder {
  private OrgTeamInVerifedActivity target;

  @UiThread
  public OrgTeamInVerifedActivity_ViewBinding(OrgTeamInVerifedActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    // The list is looked up by the same numeric id used in the @BindView on the activity's
    // recyclerView field, not by an R.id constant.
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131362404, "field 'recyclerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrgTeamInVerifedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.recyclerView = null;
    target.ptrFrame = null;
  }
}

/*
 * Connects the members screen's header, list and pull-to-refresh frame fields to their views by
 * id, and clears them again in unbind.
 */
package la.xinghui.hailuo.ui.team.members;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class OrgTeamMembersActivity_ViewBinding implements Unbinder {
    private OrgTeamMembersActivity target;

    @UiThread
    public OrgTeamMembersActivity_ViewBinding(OrgTeamMembersActivity target, View source) {
        this.target = target;

        // Each lookup throws, citing the field text, if the id is missing or the view's class
        // differs from the field type.
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.activity_team_members_toolbar, "field 'headerLayout'", HeaderLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_team_members_rv, "field 'recyclerView'", RecyclerView.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.activity_team_members_ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrgTeamMembersActivity target = this.target;
        // Clearing target first makes a repeated unbind fail here instead of nulling the fields a
        // second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerLayout = null;
        target.recyclerView = null;
        target.ptrFrame = null;
    }
}

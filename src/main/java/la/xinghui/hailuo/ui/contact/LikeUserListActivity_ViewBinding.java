/*
 * Connects LikeUserListActivity to its layout: the constructor finds the header, the list and the
 * pull-to-refresh frame by ID and stores them in the activity's fields. unbind clears them once
 * and throws on a second call.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class LikeUserListActivity_ViewBinding implements Unbinder {
    private LikeUserListActivity target;

    @UiThread
    public LikeUserListActivity_ViewBinding(LikeUserListActivity target, View source) {
        this.target = target;

        // Each lookup throws if the ID is missing or the view has a different type, so a layout
        // mismatch fails when the activity binds, not later when a field is used.
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LikeUserListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerLayout = null;
        target.recyclerView = null;
        target.ptrFrame = null;
    }
}

/*
 * Binds a VipUserListActivity to its header, list and refresh frame. The constructor looks each
 * one up by id under the root view and stores it in the activity, and unbind clears all three
 * once.
 */
package la.xinghui.hailuo.ui.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class VipUserListActivity_ViewBinding implements Unbinder {
    private VipUserListActivity target;

    @UiThread
    public VipUserListActivity_ViewBinding(VipUserListActivity target, View source) {
        this.target = target;

        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerLayout'", HeaderLayout.class);
        target.commonReclyerView = Utils.findRequiredViewAsType(source, R.id.commonRecyclerView, "field 'commonReclyerView'", RecyclerView.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipUserListActivity target = this.target;
        // A null target means unbind already ran, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These are cleared after target is nulled, so the activity holds no views once unbinding
        // ends.
        target.headerLayout = null;
        target.commonReclyerView = null;
        target.ptrFrame = null;
    }
}

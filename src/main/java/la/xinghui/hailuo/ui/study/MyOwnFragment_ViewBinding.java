/*
 * Binds MyOwnFragment's list, pull-to-refresh frame and loading layout from the inflated view, and
 * clears them again on unbind. Each lookup throws if the view id is absent or has another type, so
 * the fragment layout must contain all three.
 */
package la.xinghui.hailuo.ui.study;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import com.avoscloud.leanchatlib.R;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class MyOwnFragment_ViewBinding implements Unbinder {
    private MyOwnFragment target;

    @UiThread
    public MyOwnFragment_ViewBinding(MyOwnFragment target, View source) {
        this.target = target;

        target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyOwnFragment target = this.target;
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        // Nulling target first makes a repeated unbind throw. The fields are then cleared so the
        // fragment no longer holds the destroyed views.
        this.target = null;

        target.dataRv = null;
        target.ptrFrame = null;
        target.loadingLayout = null;
    }
}

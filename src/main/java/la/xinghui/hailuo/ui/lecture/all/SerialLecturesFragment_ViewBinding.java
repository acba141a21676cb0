/*
 * Assigns SerialLecturesFragment's recycler view, pull-to-refresh frame and loading layout from
 * the inflated view, and fails at bind time if any of them is missing or of the wrong type. unbind
 * sets all three to null and throws IllegalStateException when called again.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import com.avoscloud.leanchatlib.R;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class SerialLecturesFragment_ViewBinding implements Unbinder {
    private SerialLecturesFragment target;

    @UiThread
    public SerialLecturesFragment_ViewBinding(SerialLecturesFragment target, View source) {
        this.target = target;

        target.commonReclyerView = Utils.findRequiredViewAsType(source, R.id.common_reclyer_view, "field 'commonReclyerView'", RecyclerView.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SerialLecturesFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks the binding as used, so a repeat call reaches the exception
        // above.
        this.target = null;

        target.commonReclyerView = null;
        target.ptrFrame = null;
        target.loadingLayout = null;
    }
}

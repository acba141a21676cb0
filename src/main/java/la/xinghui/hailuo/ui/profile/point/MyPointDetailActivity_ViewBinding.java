/*
 * Connects the four view fields of MyPointDetailActivity to views found by id under a source view,
 * and nulls them again in unbind. Each lookup uses findRequiredViewAsType, which fails naming the
 * quoted field when the view is missing or has the wrong type.
 */
package la.xinghui.hailuo.ui.profile.point;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class MyPointDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind. Null afterwards marks the bindings as cleared.
     */
    private MyPointDetailActivity target;

    @UiThread
    public MyPointDetailActivity_ViewBinding(MyPointDetailActivity target, View source) {
        this.target = target;

        target.headerLayout = Utils.findRequiredViewAsType(source, 2131362882, "field 'headerLayout'", HeaderLayout.class);
        target.myPointRv = Utils.findRequiredViewAsType(source, 2131363659, "field 'myPointRv'", RecyclerView.class);
        target.myPointLoadingView = Utils.findRequiredViewAsType(source, 2131363658, "field 'myPointLoadingView'", LoadingLayout.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MyPointDetailActivity target = this.target;
        // Calling unbind a second time throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fields are then nulled so the activity no longer refers to the views.
        this.target = null;

        target.headerLayout = null;
        target.myPointRv = null;
        target.myPointLoadingView = null;
        target.ptrFrame = null;
    }
}

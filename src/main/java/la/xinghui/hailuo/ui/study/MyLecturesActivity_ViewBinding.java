/*
 * Connects MyLecturesActivity to its header view and later disconnects it. The lookup fails if the
 * layout has no header_layout view of type HeaderLayout.
 */
package la.xinghui.hailuo.ui.study;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class MyLecturesActivity_ViewBinding implements Unbinder {
    private MyLecturesActivity target;

    @UiThread
    public MyLecturesActivity_ViewBinding(MyLecturesActivity target, View source) {
        this.target = target;

        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyLecturesActivity target = this.target;
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        // Clearing target first makes any later unbind throw instead of touching a released
        // activity.
        this.target = null;

        target.headerLayout = null;
    }
}

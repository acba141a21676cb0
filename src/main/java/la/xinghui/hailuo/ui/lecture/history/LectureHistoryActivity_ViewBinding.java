/*
 * Butter Knife binding for LectureHistoryActivity. The constructor finds the header, list and
 * pull-to-refresh views in the source view and assigns them to the activity's fields, and unbind
 * clears those fields again. Each lookup throws if the id is missing or the view has another type,
 * and unbind can run only once.
 */
package la.xinghui.hailuo.ui.lecture.history;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class LectureHistoryActivity_ViewBinding implements Unbinder {
    private LectureHistoryActivity target;

    @UiThread
    public LectureHistoryActivity_ViewBinding(LectureHistoryActivity target, View source) {
        this.target = target;

        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LectureHistoryActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that this binding no longer references the activity.
        this.target = null;

        target.headerLayout = null;
        target.recyclerView = null;
        target.ptrFrame = null;
    }
}

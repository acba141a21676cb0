/*
 * Links the activity's @BindView fields to views under the given root. The constructor looks up
 * each id and casts it to the field's type, and each lookup is required to find a view. unbind
 * clears the fields again and may run only once per binding.
 */
package la.xinghui.hailuo.ui.alive.qa;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class RtcLectureQuestionDetailActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind. A second unbind sees this and throws.
     */
    private RtcLectureQuestionDetailActivity target;

    @UiThread
    public RtcLectureQuestionDetailActivity_ViewBinding(RtcLectureQuestionDetailActivity target,
            View source) {
        this.target = target;

        target.dataRv = Utils.findRequiredViewAsType(source, R.id.dataRv, "field 'dataRv'", RecyclerView.class);
        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
        target.flBottomInput = Utils.findRequiredViewAsType(source, R.id.flBottomInput, "field 'flBottomInput'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RtcLectureQuestionDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that any later unbind call fails at the check above.
        this.target = null;

        // Nulls each field the constructor set, so the activity no longer holds the views after
        // unbinding.
        target.dataRv = null;
        target.ptrFrameLayout = null;
        target.loadingLayout = null;
        target.headerLayout = null;
        target.flBottomInput = null;
    }
}

/*
 * Connects the fragment's four annotated view fields to its inflated layout. The constructor finds
 * each view by id in source and assigns it, and ButterKnife throws if any id is missing or has the
 * wrong type. unbind nulls all four fields and drops the fragment reference. Code that runs after
 * unbind, such as delayed posts, must therefore check these fields for null.
 */
package la.xinghui.hailuo.ui.lecture.replay;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class LectureReplayFragment_ViewBinding implements Unbinder
{
    private LectureReplayFragment target;

    @UiThread
    public LectureReplayFragment_ViewBinding(LectureReplayFragment target, View source) {
        this.target = target;
        target.replayListView = Utils.findRequiredViewAsType(source, R.id.replay_list_view, "field 'replayListView'", RecyclerView.class);
        target.replayPtrFrame = Utils.findRequiredViewAsType(source, R.id.replay_ptr_frame, "field 'replayPtrFrame'", PtrClassicFrameLayout.class);
        target.ratingBtn = Utils.findRequiredViewAsType(source, R.id.rating_btn, "field 'ratingBtn'", TextView.class);
        target.replayBottomBar = Utils.findRequiredViewAsType(source, R.id.replay_bottom_bar, "field 'replayBottomBar'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LectureReplayFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.replayListView = null;
        target.replayPtrFrame = null;
        target.ratingBtn = null;
        target.replayBottomBar = null;
    }
}

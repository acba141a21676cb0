/*
 * Binds the replay fragment's reading-list holder to its header view. The constructor finds the
 * RecyclerView by id inside the given source view and stores it on the holder. unbind clears that
 * field and drops the holder reference.
 */
package la.xinghui.hailuo.ui.lecture.replay;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;

public class LectureReplayFragment$ExtensiveViewHolder_ViewBinding implements Unbinder
{
    private LectureReplayFragment.ExtensiveViewHolder target;

    @UiThread
    public LectureReplayFragment$ExtensiveViewHolder_ViewBinding(LectureReplayFragment.ExtensiveViewHolder target, View source) {
        this.target = target;
        // If the id is absent from source or the view is not a RecyclerView, ButterKnife's lookup
        // throws, and the field description goes into the message.
        target.extensiveReadingRv = Utils.findRequiredViewAsType(source, R.id.extensive_reading_rv, "field 'extensiveReadingRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LectureReplayFragment.ExtensiveViewHolder target = this.target;
        // unbind may run only once: the first call nulls target, so any later call reaches this
        // throw.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.extensiveReadingRv = null;
    }
}

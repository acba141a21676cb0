/*
 * Looks up the three text views of one search-result row and assigns them to a
 * LectureSearchItemAdapter.ChildViewHolder. unbind sets them back to null and throws
 * IllegalStateException if called a second time.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;

public class LectureSearchItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; it becomes null after unbind, which marks the binding as used.
     */
    private LectureSearchItemAdapter.ChildViewHolder target;

    @UiThread
    public LectureSearchItemAdapter$ChildViewHolder_ViewBinding(LectureSearchItemAdapter.ChildViewHolder target, View source) {
        this.target = target;

        target.lectureTitleTv = Utils.findRequiredViewAsType(source, R.id.lecture_title_tv, "field 'lectureTitleTv'", TextView.class);
        target.userInfoTv = Utils.findRequiredViewAsType(source, R.id.user_info_tv, "field 'userInfoTv'", TextView.class);
        target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LectureSearchItemAdapter.ChildViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.lectureTitleTv = null;
        target.userInfoTv = null;
        target.dateTv = null;
    }
}

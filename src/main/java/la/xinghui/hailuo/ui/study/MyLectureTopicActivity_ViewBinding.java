/*
 * Binds and releases MyLectureTopicActivity's header view. The constructor looks up the header in
 * the given root view and stores it in the activity's field, and unbind clears both that field and
 * the stored target.
 */
package la.xinghui.hailuo.ui.study;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class MyLectureTopicActivity_ViewBinding implements Unbinder {
    private MyLectureTopicActivity target;

    @UiThread
    public MyLectureTopicActivity_ViewBinding(MyLectureTopicActivity target, View source) {
        this.target = target;

        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyLectureTopicActivity target = this.target;
        // A second unbind call fails here, because the first one nulls target.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.headerLayout = null;
    }
}

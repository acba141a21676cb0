/*
 * Connects CourseExamResultActivity's header bar and result list fields to the views with matching
 * ids, requiring each to exist with the expected type. unbind clears both fields and the target,
 * and a second unbind call throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.college.course;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;

public class CourseExamResultActivity_ViewBinding implements Unbinder {
  private CourseExamResultActivity target;

  @UiThread
  public CourseExamResultActivity_ViewBinding(CourseExamResultActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.resultRv = Utils.findRequiredViewAsType(source, R.id.result_rv, "field 'resultRv'", ObservableRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseExamResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.resultRv = null;
  }
}

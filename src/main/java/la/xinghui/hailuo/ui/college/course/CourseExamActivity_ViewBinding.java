/*
 * Connects CourseExamActivity's view fields to the views with matching ids under source, and
 * clears them again in unbind. Each lookup goes through Utils.findRequiredViewAsType with the
 * field name as its description, so a view that is missing or of the wrong type is reported when
 * the binding is created. The target reference is held only between construction and the first
 * unbind.
 */
package la.xinghui.hailuo.ui.college.course;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class CourseExamActivity_ViewBinding implements Unbinder {
  private CourseExamActivity target;

  /**
   * Every field is assigned here, so the activity's view fields are usable once this constructor
   * returns.
   */
  @UiThread
  public CourseExamActivity_ViewBinding(CourseExamActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.questionTv = Utils.findRequiredViewAsType(source, R.id.question_tv, "field 'questionTv'", TextView.class);
    target.optionsRv = Utils.findRequiredViewAsType(source, R.id.options_rv, "field 'optionsRv'", RecyclerView.class);
    target.preQaBtn = Utils.findRequiredViewAsType(source, R.id.pre_qa_btn, "field 'preQaBtn'", TextView.class);
    target.qaIndicatorTv = Utils.findRequiredViewAsType(source, R.id.qa_indicator_tv, "field 'qaIndicatorTv'", TextView.class);
    target.nextQaBtn = Utils.findRequiredViewAsType(source, R.id.next_qa_btn, "field 'nextQaBtn'", TextView.class);
    target.reBottom = Utils.findRequiredViewAsType(source, R.id.re_bottom, "field 'reBottom'", RelativeLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseExamActivity target = this.target;
    // The target is cleared first, so a second unbind call throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.questionTv = null;
    target.optionsRv = null;
    target.preQaBtn = null;
    target.qaIndicatorTv = null;
    target.nextQaBtn = null;
    target.reBottom = null;
    target.loadingLayout = null;
    target.ptrFrame = null;
  }
}

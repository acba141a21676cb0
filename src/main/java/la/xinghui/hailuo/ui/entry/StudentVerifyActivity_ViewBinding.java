/*
 * Looks up the verification screen's back frame, content layout, two student-ID image views with
 * their containers, and the submit button in the given root view. It stores them on the activity
 * and routes their clicks to it. The constructor must run once the layout is in place, because
 * each lookup is required and fails on a missing id. unbind() reverses the work: it nulls the
 * activity's view fields, detaches each click listener and drops its own view references. It may
 * be called only once.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;

public class StudentVerifyActivity_ViewBinding implements Unbinder {
  private StudentVerifyActivity target;

  /**
   * Kept apart from the activity's fields so that unbind() can still reach these views and remove
   * their listeners after the activity's references are nulled.
   */
  private View viewFrBack;

  private View viewRlStudentIdOutside;

  private View viewRlStudentIdInside;

  private View viewSubmitBtn;

  @UiThread
  public StudentVerifyActivity_ViewBinding(final StudentVerifyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fr_back, "field 'frBack' and method 'onClickBack'");
    target.frBack = Utils.castView(view, R.id.fr_back, "field 'frBack'", FrameLayout.class);
    viewFrBack = view;
    // The back control calls onClickBack with no argument. The other three clickable views share
    // onClick and pass the clicked view, so the activity has to tell them apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.stuIdOutsideImg = Utils.findRequiredViewAsType(source, R.id.iv_student_id_outside, "field 'stuIdOutsideImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_student_id_outside, "field 'rlStudentIdOutside' and method 'onClick'");
    target.rlStudentIdOutside = Utils.castView(view, R.id.rl_student_id_outside, "field 'rlStudentIdOutside'", RelativeLayout.class);
    viewRlStudentIdOutside = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.stuIdInsideImg = Utils.findRequiredViewAsType(source, R.id.iv_student_id_inside, "field 'stuIdInsideImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_student_id_inside, "field 'rlStudentIdInside' and method 'onClick'");
    target.rlStudentIdInside = Utils.castView(view, R.id.rl_student_id_inside, "field 'rlStudentIdInside'", RelativeLayout.class);
    viewRlStudentIdInside = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = Utils.castView(view, R.id.btn_submit, "field 'submitBtn'", Button.class);
    viewSubmitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentVerifyActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frBack = null;
    target.llContent = null;
    target.stuIdOutsideImg = null;
    target.rlStudentIdOutside = null;
    target.stuIdInsideImg = null;
    target.rlStudentIdInside = null;
    target.submitBtn = null;

    // Removing the listeners drops the anonymous listeners, which keep the activity alive through
    // the captured target parameter.
    viewFrBack.setOnClickListener(null);
    viewFrBack = null;
    viewRlStudentIdOutside.setOnClickListener(null);
    viewRlStudentIdOutside = null;
    viewRlStudentIdInside.setOnClickListener(null);
    viewRlStudentIdInside = null;
    viewSubmitBtn.setOnClickListener(null);
    viewSubmitBtn = null;
  }
}

/*
 * Binds AddEduExpActivity to its layout with ButterKnife. The constructor assigns fourteen
 * required views to the activity's fields. The start-time row, the end-time row and the save
 * button are each both a field and a click target, and all three use DebouncingOnClickListener to
 * call target.onClick with the clicked view. The activity's onClick then switches on that view's
 * id to open a picker or save. The three clickable views are also kept here, so unbind can detach
 * their listeners after nulling every field.
 */
package la.xinghui.hailuo.ui.profile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class AddEduExpActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings have already been cleared.
   */
  private AddEduExpActivity target;

  /**
   * Together with reEndTimeView and saveBtnView, this holds the only views that carry listeners,
   * so unbind can remove them.
   */
  private View reStartTimeView;

  private View reEndTimeView;

  private View saveBtnView;

  @UiThread
  public AddEduExpActivity_ViewBinding(final AddEduExpActivity target, View source) {
    this.target = target;

    View view;
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.schoolNameLabel = Utils.findRequiredViewAsType(source, R.id.school_name_label, "field 'schoolNameLabel'", TextView.class);
    target.schoolNameEdit = Utils.findRequiredViewAsType(source, R.id.school_name_edit, "field 'schoolNameEdit'", EditText.class);
    target.reSchoolName = Utils.findRequiredViewAsType(source, R.id.re_school_name, "field 'reSchoolName'", RelativeLayout.class);
    target.majorNameLabel = Utils.findRequiredViewAsType(source, R.id.major_name_label, "field 'majorNameLabel'", TextView.class);
    target.majorNameEdit = Utils.findRequiredViewAsType(source, R.id.major_name_edit, "field 'majorNameEdit'", EditText.class);
    target.reMajorName = Utils.findRequiredViewAsType(source, R.id.re_major_name, "field 'reMajorName'", RelativeLayout.class);
    target.startTimeLabel = Utils.findRequiredViewAsType(source, R.id.start_time_label, "field 'startTimeLabel'", TextView.class);
    target.startTimeTxt = Utils.findRequiredViewAsType(source, R.id.start_time_txt, "field 'startTimeTxt'", TextView.class);
    // The view is fetched untyped so it can take the listener, then cast for the field; castView
    // fails if the layout holds a different type for that id.
    view = Utils.findRequiredView(source, R.id.re_start_time, "field 'reStartTime' and method 'onClick'");
    target.reStartTime = Utils.castView(view, R.id.re_start_time, "field 'reStartTime'", RelativeLayout.class);
    reStartTimeView = view;
    // Passing v through lets onClick tell the three sources apart by getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.endTimeLabel = Utils.findRequiredViewAsType(source, R.id.end_time_label, "field 'endTimeLabel'", TextView.class);
    target.endTimeTxt = Utils.findRequiredViewAsType(source, R.id.end_time_txt, "field 'endTimeTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_end_time, "field 'reEndTime' and method 'onClick'");
    target.reEndTime = Utils.castView(view, R.id.re_end_time, "field 'reEndTime'", RelativeLayout.class);
    reEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", Button.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddEduExpActivity target = this.target;
    // The target is nulled before anything else, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.schoolNameLabel = null;
    target.schoolNameEdit = null;
    target.reSchoolName = null;
    target.majorNameLabel = null;
    target.majorNameEdit = null;
    target.reMajorName = null;
    target.startTimeLabel = null;
    target.startTimeTxt = null;
    target.reStartTime = null;
    target.endTimeLabel = null;
    target.endTimeTxt = null;
    target.reEndTime = null;
    target.saveBtn = null;

    // Listeners are detached as well as nulled, so the views no longer call back into the
    // activity.
    reStartTimeView.setOnClickListener(null);
    reStartTimeView = null;
    reEndTimeView.setOnClickListener(null);
    reEndTimeView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}

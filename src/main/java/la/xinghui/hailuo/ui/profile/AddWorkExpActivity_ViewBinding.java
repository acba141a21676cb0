/*
 * Fills AddWorkExpActivity's view fields from the inflated layout and routes clicks on three of
 * the views into its onClick. The constructor looks up each view by id and fails with a message
 * naming the field if the view is missing or has the wrong type. The clickable views are also kept
 * here so that unbind can detach their listeners. unbind clears every field and listener and may
 * be called only once.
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

public class AddWorkExpActivity_ViewBinding implements Unbinder {
  private AddWorkExpActivity target;

  /**
   * Kept only so that unbind can remove the listener set on it; the same holds for the two view
   * fields below.
   */
  private View reStartTimeView;

  private View reEndTimeView;

  private View saveBtnView;

  @UiThread
  public AddWorkExpActivity_ViewBinding(final AddWorkExpActivity target, View source) {
    this.target = target;

    View view;
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.orgNameLabel = Utils.findRequiredViewAsType(source, R.id.org_name_label, "field 'orgNameLabel'", TextView.class);
    target.orgNameEdit = Utils.findRequiredViewAsType(source, R.id.org_name_edit, "field 'orgNameEdit'", EditText.class);
    target.reOrgName = Utils.findRequiredViewAsType(source, R.id.re_org_name, "field 'reOrgName'", RelativeLayout.class);
    target.departmentNameLabel = Utils.findRequiredViewAsType(source, R.id.department_name_label, "field 'departmentNameLabel'", TextView.class);
    target.departmentNameEdit = Utils.findRequiredViewAsType(source, R.id.department_name_edit, "field 'departmentNameEdit'", EditText.class);
    target.reDepartmentName = Utils.findRequiredViewAsType(source, R.id.re_department_name, "field 'reDepartmentName'", RelativeLayout.class);
    target.startTimeLabel = Utils.findRequiredViewAsType(source, R.id.start_time_label, "field 'startTimeLabel'", TextView.class);
    target.startTimeTxt = Utils.findRequiredViewAsType(source, R.id.start_time_txt, "field 'startTimeTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_start_time, "field 'reStartTime' and method 'onClick'");
    target.reStartTime = Utils.castView(view, R.id.re_start_time, "field 'reStartTime'", RelativeLayout.class);
    reStartTimeView = view;
    // The debouncing listener forwards the click to onClick, which switches on the view id. The
    // end-time row and the save button below are wired in the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.endTimeLabel = Utils.findRequiredViewAsType(source, R.id.end_time_label, "field 'endTimeLabel'", TextView.class);
    target.endTimeTxt = Utils.findRequiredViewAsType(source, R.id.end_time_txt, "field 'endTimeTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_end_time, "field 'reEndTime' and method 'onClick'");
    target.reEndTime = Utils.castView(view, R.id.re_end_time, "field 'reEndTime'", RelativeLayout.class);
    reEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.descTitle = Utils.findRequiredViewAsType(source, R.id.desc_title, "field 'descTitle'", TextView.class);
    target.descContent = Utils.findRequiredViewAsType(source, R.id.desc_content, "field 'descContent'", EditText.class);
    target.reDesc = Utils.findRequiredViewAsType(source, R.id.re_desc, "field 'reDesc'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", Button.class);
    saveBtnView = view;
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
    AddWorkExpActivity target = this.target;
    // A second unbind throws because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.orgNameLabel = null;
    target.orgNameEdit = null;
    target.reOrgName = null;
    target.departmentNameLabel = null;
    target.departmentNameEdit = null;
    target.reDepartmentName = null;
    target.startTimeLabel = null;
    target.startTimeTxt = null;
    target.reStartTime = null;
    target.endTimeLabel = null;
    target.endTimeTxt = null;
    target.reEndTime = null;
    target.descTitle = null;
    target.descContent = null;
    target.reDesc = null;
    target.saveBtn = null;

    // Removing the listeners drops the anonymous classes, which hold a reference to the activity.
    reStartTimeView.setOnClickListener(null);
    reStartTimeView = null;
    reEndTimeView.setOnClickListener(null);
    reEndTimeView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}

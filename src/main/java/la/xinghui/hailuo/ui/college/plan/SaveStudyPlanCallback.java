/*
 * Handles the result of the write-calendar request made when a study plan is confirmed. If access
 * is granted and the reminder is on, it schedules a daily reminder named after the class, up to
 * the class end date, and CalendarRemindCallback saves afterwards. If the reminder is off, it
 * cancels any reminder for that class and saves at once. If access is denied, it shows a tip
 * dialog whose listener saves the plan anyway, with no calendar change.
 */
package la.xinghui.hailuo.ui.college.plan;

import android.content.DialogInterface;

import com.avoscloud.leanchatlib.R;
import com.obleto.permission.PermissionHelper;

import la.xinghui.hailuo.util.CalendarUtil;

class SaveStudyPlanCallback implements PermissionHelper.PermissionCallback {
  final StudyPlanSettingActivity activity;
  final int hour, minute, duration;

  SaveStudyPlanCallback(StudyPlanSettingActivity activity, int hour, int minute, int duration){
    this.activity = activity;
    this.hour = hour;
    this.minute = minute;
    this.duration = duration;
  }

  @Override
  public void onPermissionDenied(String[] deniedPermissions) {
    PermissionHelper.showPermissionDeniedDialog(activity.context, activity.getResources().getString(R.string.permission_write_calendar_tip), (dialog, which) -> this.saveStudyPlanFromDialog(duration, hour, minute, dialog, which));
  }

  /**
   * The dialog and which arguments are ignored, so the dialog's listener always saves with the
   * stored values.
   */
  private void saveStudyPlanFromDialog(int duration, int hour, int minute, DialogInterface dialog, int which){
    activity.saveStudyPlan(duration, hour, minute);
  }

  @Override
  public void onPermissionGranted() {
    if(activity.remindEnabled) {
      CalendarUtil.scheduleDailyReminder(activity.context, activity.classSummary.className, hour, minute, activity.endDate, new CalendarRemindCallback(this));
    } else {
      CalendarUtil.cancelDailyReminder(activity.context, activity.classSummary.className);
      activity.saveStudyPlan(duration, hour, minute);
    }
  }
}

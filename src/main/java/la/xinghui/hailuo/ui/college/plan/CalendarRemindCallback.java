/*
 * Finishes the save flow after a calendar reminder attempt. Whether scheduling succeeds or fails,
 * it saves the study plan with the duration, hour and minute held by the wrapped
 * SaveStudyPlanCallback.
 */
package la.xinghui.hailuo.ui.college.plan;

import la.xinghui.hailuo.util.CalendarUtil;

class CalendarRemindCallback implements CalendarUtil.OnCalendarRemindListener {
  final SaveStudyPlanCallback callback;
  CalendarRemindCallback(SaveStudyPlanCallback callback){
    this.callback = callback;
  }

  @Override
  public void onError(CalendarUtil.OnCalendarRemindListener.Status status) {
    this.callback.activity.saveStudyPlan(callback.duration, callback.hour, callback.minute);
  }

  @Override
  public void onSuccess() {
    this.callback.activity.saveStudyPlan(callback.duration, callback.hour, callback.minute);
  }
}

/*
 * Connects the activity's @BindView fields to views looked up by id in a given root view, then
 * clears them again through ButterKnife's Unbinder contract. The constructor is the only place the
 * fields are assigned, and unbind is the only place they are reset. These two steps must happen in
 * that order and unbind only once, because the target reference is both the guard and the owner of
 * the cleared fields. Every field listed in the activity with @BindView appears in both steps.
 */
package la.xinghui.hailuo.ui.college.plan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.bigkoo.pickerview.lib.WheelView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.CircleDurationTimerView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SwitchButton;

public class StudyPlanSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the same activity; it becomes null after the first unbind, which is
   * how a repeated call is detected.
   */
  private StudyPlanSettingActivity target;

  /**
   * Each lookup uses findRequiredViewAsType, which fails when the id is missing from the layout or
   * the view has a different type. The quoted field name is used in that failure message, so the
   * activity gets every view before it runs any code that touches them.
   */
  @UiThread
  public StudyPlanSettingActivity_ViewBinding(StudyPlanSettingActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.collegeTitleView = Utils.findRequiredViewAsType(source, R.id.collegeTitleView, "field 'collegeTitleView'", TextView.class);
    target.chapterCountTv = Utils.findRequiredViewAsType(source, R.id.chapterCountTv, "field 'chapterCountTv'", TextView.class);
    target.totleTimeTv = Utils.findRequiredViewAsType(source, R.id.totleTimeTv, "field 'totleTimeTv'", TextView.class);
    target.shadowImg = Utils.findRequiredViewAsType(source, R.id.shadowImg, "field 'shadowImg'", ImageView.class);
    target.setTitleView = Utils.findRequiredViewAsType(source, R.id.setTitleView, "field 'setTitleView'", TextView.class);
    target.studyDurationView = Utils.findRequiredViewAsType(source, R.id.studyDurationView, "field 'studyDurationView'", CircleDurationTimerView.class);
    target.preferRv = Utils.findRequiredViewAsType(source, R.id.preferRv, "field 'preferRv'", RecyclerView.class);
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'timePicker'", LinearLayout.class);
    target.timeGroup = Utils.findRequiredViewAsType(source, R.id.timeGroup, "field 'timeGroup'", Group.class);
    target.actionBtn = Utils.findRequiredViewAsType(source, R.id.actionBtn, "field 'actionBtn'", RoundTextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", WheelView.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", WheelView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", WheelView.class);
    target.hour = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hour'", WheelView.class);
    target.min = Utils.findRequiredViewAsType(source, R.id.min, "field 'min'", WheelView.class);
    target.remindTitleView = Utils.findRequiredViewAsType(source, R.id.remindTitleView, "field 'remindTitleView'", TextView.class);
    target.remindDescView = Utils.findRequiredViewAsType(source, R.id.remindDescView, "field 'remindDescView'", TextView.class);
    target.remindSetBtn = Utils.findRequiredViewAsType(source, R.id.remindSetBtn, "field 'remindSetBtn'", SwitchButton.class);
    target.clRemindView = Utils.findRequiredViewAsType(source, R.id.clRemindView, "field 'clRemindView'", ConstraintLayout.class);
    // maskView is declared as a plain View, so it needs only findRequiredView and no type check.
    target.maskView = Utils.findRequiredView(source, R.id.maskView, "field 'maskView'");
  }

  /**
   * Must be called at most once per binding; a second call throws because target has already been
   * cleared. Any subclass that overrides it has to call this version so these fields are still
   * reset.
   */
  @CallSuper
  @Override
  public void unbind() {
    StudyPlanSettingActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields makes the guard above trip on any later call, even if
    // resetting the fields were interrupted.
    this.target = null;

    // Every bound field is set to null so the activity no longer keeps references into its view
    // tree after unbinding. Code that reads these fields afterwards would see null.
    target.headerLayout = null;
    target.collegeTitleView = null;
    target.chapterCountTv = null;
    target.totleTimeTv = null;
    target.shadowImg = null;
    target.setTitleView = null;
    target.studyDurationView = null;
    target.preferRv = null;
    target.timePicker = null;
    target.timeGroup = null;
    target.actionBtn = null;
    target.loadingLayout = null;
    target.year = null;
    target.month = null;
    target.day = null;
    target.hour = null;
    target.min = null;
    target.remindTitleView = null;
    target.remindDescView = null;
    target.remindSetBtn = null;
    target.clRemindView = null;
    target.maskView = null;
  }
}

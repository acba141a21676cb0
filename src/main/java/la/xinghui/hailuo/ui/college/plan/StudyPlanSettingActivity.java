/*
 * Screen where the user picks a daily study duration and a daily notify time for one class, with
 * an optional calendar reminder. onRetry loads the plan detail and fills the duration dial, the
 * preferred-time list and the time wheels. The first press of the action button moves from the
 * duration step to the time step (editing = true) and asks for read-calendar access. The second
 * press confirms. Confirming saves the plan on the server, going through SaveStudyPlanCallback for
 * calendar work when calendar access was granted earlier. remindEnabled, classSummary, endDate and
 * saveStudyPlan are package-visible so those callbacks can reach them.
 */
package la.xinghui.hailuo.ui.college.plan;

import android.Manifest;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.view.WheelTime;
import com.bigkoo.pickerview.lib.WheelView;
import com.obleto.permission.PermissionHelper;

import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CollegeApiModel;
import la.xinghui.hailuo.entity.event.college.CollegeMainRefreshDataEvent;
import la.xinghui.hailuo.entity.response.college.GetCollegeStudyPlanResponse;
import la.xinghui.hailuo.entity.ui.college.ClassSummaryView;
import la.xinghui.hailuo.entity.ui.college.DailyStudyPlanView;
import la.xinghui.hailuo.entity.ui.college.NotifyTimeView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.view.CircleDurationTimerView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SwitchButton;
import la.xinghui.hailuo.util.CalendarUtil;
import la.xinghui.ptr_lib.util.DensityUtils;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class StudyPlanSettingActivity extends BaseActivity {
  @BindView(R.id.headerLayout) HeaderLayout headerLayout;
  @BindView(R.id.collegeTitleView) TextView collegeTitleView;
  @BindView(R.id.chapterCountTv) TextView chapterCountTv;
  @BindView(R.id.totleTimeTv) TextView totleTimeTv;
  @BindView(R.id.shadowImg) ImageView shadowImg;
  @BindView(R.id.setTitleView) TextView setTitleView;
  @BindView(R.id.studyDurationView) CircleDurationTimerView studyDurationView;
  @BindView(R.id.preferRv) RecyclerView preferRv;
  @BindView(R.id.timePicker) LinearLayout timePicker;
  @BindView(R.id.timeGroup) Group timeGroup;
  @BindView(R.id.actionBtn) RoundTextView actionBtn;
  @BindView(R.id.loadingLayout) LoadingLayout loadingLayout;

  @BindView(R.id.year) WheelView year;
  @BindView(R.id.month) WheelView month;
  @BindView(R.id.day) WheelView day;
  @BindView(R.id.hour) WheelView hour;
  @BindView(R.id.min) WheelView min;
  @BindView(R.id.remindTitleView) TextView remindTitleView;
  @BindView(R.id.remindDescView) TextView remindDescView;
  @BindView(R.id.remindSetBtn) SwitchButton remindSetBtn;
  @BindView(R.id.clRemindView) ConstraintLayout clRemindView;
  @BindView(R.id.maskView) View maskView;

  /**
   * Lists the server's preferred notify times; tapping one moves the time wheels to it.
   */
  private NotifyTimeAdapter notifyTimeAdapter;
  /**
   * True while the time step is shown; it decides what the action button and back do.
   */
  private boolean editing = false;
  private String classId;
  /**
   * Created in onRetry for the current classId and reused for reloads and for saveStudyPlan.
   */
  private CollegeApiModel collegeApi;
  private WheelTime timePickerHelper;
  /**
   * Whether the user wants a calendar reminder; SaveStudyPlanCallback reads it to schedule or
   * cancel one.
   */
  boolean remindEnabled = false;
  /**
   * Set by any granted calendar request; confirmStudyPlan only takes the write-calendar path when
   * this is true.
   */
  private boolean calendarPermissionGranted = false;
  /**
   * Filled by a successful load; its className is the key for every calendar reminder lookup,
   * schedule and cancel.
   */
  ClassSummaryView classSummary;
  /**
   * Class end date from the load, handed to CalendarUtil.scheduleDailyReminder.
   */
  long endDate;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_study_plan_setting);
    ButterKnife.bind(this);
    // Views must be bound before readClassId, because the load it may start sets the loading
    // layout status right away.
    readClassId();
    initHeader();
    initViews();
  }

  private void initHeader() {
    headerLayout.hideBottomLine();
    headerLayout.setBackButtonListener(v -> onHeaderBackClick(v));
  }

  private void initViews() {
    // Starts in the duration step, with the time wheel group hidden and the duration dial shown.
    editing = false;
    timeGroup.setVisibility(View.GONE);
    studyDurationView.setVisibility(View.VISIBLE);
    preferRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    preferRv.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@androidx.annotation.NonNull Rect outRect, @androidx.annotation.NonNull View view, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The first item gets no left offset and every later one gets 8.5dp, so gaps appear only
        // between items.
        int index = parent.getChildAdapterPosition(view);
        if(index != 0) {
          outRect.left =  DensityUtils.dp2px(8.5f);
        }
      }

    });
    // Starts with no data; onRetry supplies the preferred times.
    notifyTimeAdapter = new NotifyTimeAdapter(context, null);
    preferRv.setAdapter(notifyTimeAdapter);
    notifyTimeAdapter.setOnItemClickListener((adapter, holder, position) -> onPreferItemClick(adapter, holder, position));
    // Built in hour-and-minute mode; confirmStudyPlan reads getHour and getMinute from it.
    timePickerHelper = new WheelTime(timePicker, TimePickerView.Type.HOURS_MINS);
    setMaskVisible(false);
    actionBtn.setOnClickListener(v -> onActionClick(v));
    loadingLayout.setOnReloadListener(v -> onReloadClick(v));
    remindSetBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleRemind();
      }
    });
  }

  private void onHeaderBackClick(View v){
    handleBack();
  }

  private void onPreferItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
    // Only moves the wheels to the preset; nothing is saved until the user confirms.
    NotifyTimeView notifytTimeView = notifyTimeAdapter.getItem(position);
    timePickerHelper.setPicker(notifytTimeView.hour, notifytTimeView.minute);
  }

  private void onActionClick(View v) {
    if(editing) {
      confirmStudyPlan();
    } else {
      int studyTime = studyDurationView.getCurrentTime();
      // The duration step can't be left with a zero or negative duration; a toast asks the user to
      // set one.
      if(studyTime <= 0){
        ToastUtils.showToast(context, "请设置每日学习时长");
        return;
      }
      editing = true;
      timeGroup.setVisibility(View.VISIBLE);
      // Read-calendar access is asked each time the time step opens, and its result sets the
      // reminder switch and the mask.
      requestCalendarPermission();
      studyDurationView.setVisibility(View.GONE);
      setTitleView.setText(getString(R.string.set_your_study_plan));
      actionBtn.setText(getString(R.string.confirm_it));
    }
  }

  private void onReloadClick(View v) {
    onRetry();
  }

  /**
   * Callers show the mask when the reminder is found or turned off, and hide it when the reminder
   * is on or the time step is left.
   */
  private void setMaskVisible(boolean visible){
    if(visible){
      maskView.setVisibility(View.VISIBLE);
    }else{
      maskView.setVisibility(View.GONE);
    }
  }

  private void bindClassSummary(ClassSummaryView classSummary) {
    collegeTitleView.setText(classSummary.className);
    // chapterNum and totalTime fill placeholders in the string resources.
    chapterCountTv.setText(getString(R.string.chapter_num, classSummary.chapterNum));
    totleTimeTv.setText(getString(R.string.totale_will_learn_time, classSummary.totalTime));
  }

  /**
   * Shows a loading dialog and posts the plan. On success it toasts, hides the dialog, posts
   * CollegeMainRefreshDataEvent for listeners to reload, and closes the screen. On failure it only
   * toasts and hides the dialog, so the user stays on the time step and can confirm again.
   */
  void saveStudyPlan(int studyTime, int hour, int minute) {
    showLoadingDialog();
    collegeApi.saveStudyPlan(studyTime, hour, minute, new RequestInf<ResponseBody>(){
      @Override
      public void loadSuccess(ResponseBody data) {
        ToastUtils.showToast(context, "保存学习计划成功");
        hideProgress();
        EventBus.getDefault().post(new CollegeMainRefreshDataEvent());
        finish();
      }

      @Override
      public void addDispose(Disposable disposable) {
        addDisposable(disposable);
      }

      @Override
      public void loadFailed(Throwable e) {
        ToastUtils.showToast(context, "设置学习失败");
        hideProgress();
      }
    });
  }

  /**
   * Reads the duration from the dial and the time from the wheels. For example, a dial of 30 and
   * wheels at 20:15 end in saveStudyPlan(30, 20, 15). With earlier calendar access it asks for
   * write-calendar access (code 311), and SaveStudyPlanCallback schedules or cancels the reminder
   * before saving; otherwise it saves with no calendar work.
   */
  private void confirmStudyPlan() {
    int studyTime = studyDurationView.getCurrentTime();
    int hourOfDay = timePickerHelper.getHour();
    int minute = timePickerHelper.getMinute();
    if(calendarPermissionGranted){
      // SaveStudyPlanCallback takes hour, minute and then duration, unlike saveStudyPlan, which
      // takes duration first.
      PermissionHelper.requestPermissions(this, 311, new String[]{Manifest.permission.WRITE_CALENDAR}, new SaveStudyPlanCallback(this, hourOfDay, minute, studyTime));
    } else {
      saveStudyPlan(studyTime, hourOfDay, minute);
    }
  }

  private void requestCalendarPermission() {
    // Request code 310, for read access only. If granted, the switch shows whether a daily
    // reminder for this class name already exists, so classSummary must already be loaded. If
    // denied, the reminder is forced off, the mask is shown and a tip appears.
    PermissionHelper.requestPermissions(this, 310, new String[]{Manifest.permission.READ_CALENDAR}, new PermissionHelper.PermissionCallback(){
      @Override
      public void onPermissionDenied(String[] deniedPermissions) {
        setMaskVisible(true);
        remindEnabled = false;
        remindSetBtn.setChecked(false);
        PermissionHelper.showPermissionTip(context, getResources().getString(com.avoscloud.leanchatlib.R.string.permission_write_calendar_tip));
        calendarPermissionGranted = false;
      }

      @Override
      public void onPermissionGranted() {
        calendarPermissionGranted = true;
        if(CalendarUtil.hasDailyReminder(context, classSummary.className)) {
          setMaskVisible(false);
          remindEnabled = true;
          remindSetBtn.setChecked(true);
        } else {
          setMaskVisible(true);
          remindEnabled = false;
          remindSetBtn.setChecked(false);
        }
      }
    });
  }

  /**
   * Turning the reminder off only changes local state; the calendar entry is cancelled later by
   * SaveStudyPlanCallback when the plan is confirmed. Turning it on first needs write-calendar
   * access (code 311). If that is denied, the switch is set unchecked and remindEnabled stays
   * false.
   */
  private void toggleRemind() {
    if(remindEnabled){
      remindEnabled = !remindEnabled;
      remindSetBtn.setCheckedWithAnimation(remindEnabled);
      setMaskVisible(true);
    } else {
      PermissionHelper.requestPermissions(this, 311, new String[]{Manifest.permission.WRITE_CALENDAR}, new PermissionHelper.PermissionCallback(){
        @Override
        public void onPermissionDenied(String[] deniedPermissions) {
          calendarPermissionGranted = false;
          remindSetBtn.setChecked(false);
          PermissionHelper.showPermissionTip(context, getResources().getString(com.avoscloud.leanchatlib.R.string.permission_write_calendar_tip));
        }

        @Override
        public void onPermissionGranted() {
          calendarPermissionGranted = true;
          setMaskVisible(false);
          remindEnabled = true;
          remindSetBtn.setChecked(true);
          remindSetBtn.setCheckedWithAnimation(true);
        }
      });
    }
  }

  /**
   * A load starts only when the launch parameters carry a classId.
   */
  private void readClassId() {
    classId = queryParams.get("classId");
    if(classId != null){
      onRetry();
    }
  }


  /**
   * Also runs from the loading layout's reload button. The loading state is shown first, and the
   * Success or Error status is set from the callbacks.
   */
  @Override
  protected void onRetry() {
    // loading
    loadingLayout.setStatus(LoadingLayout.Loading);
    if(collegeApi == null) {
      collegeApi = new CollegeApiModel(context, classId);
    }
    collegeApi.getStudyPlanDetail(new RequestInf<GetCollegeStudyPlanResponse>() {
      @Override
      public void loadSuccess(GetCollegeStudyPlanResponse data) {
        classSummary = data.classSummary;
        bindClassSummary(data.classSummary);
        endDate = data.classSummary.endDate;
        studyDurationView.setMaxTime(data.detail.maxTime);
        studyDurationView.setMinTime(data.detail.minTime);
        DailyStudyPlanView detail = data.detail;
        int planTime = detail.planTime;
        // A saved plan time wins; with none (zero or less) the server's suggestion is shown. For
        // example, planTime 0 and suggestionTime 20 show 20.
        if(planTime > 0) {
          studyDurationView.setCurrentTime(planTime);
        } else {
          studyDurationView.setCurrentTime(detail.suggestionTime);
        }
        studyDurationView.setVisibility(View.VISIBLE);

        // A load always restores the duration step's visibility and texts.
        timeGroup.setVisibility(View.GONE);
        setTitleView.setText(getString(R.string.default_study_plan));
        actionBtn.setText(getString(R.string.set_study_plan));

        notifyTimeAdapter.setData(data.detail.preferNotifies);
        // With no saved notify time, the wheels start at the current clock time, so loading at
        // 14:37 shows 14:37.
        if(data.detail.notifyTime == null) {
          Calendar calendar = Calendar.getInstance();
          calendar.setTimeInMillis(System.currentTimeMillis());
          int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
          int minute = calendar.get(Calendar.MINUTE);
          timePickerHelper.setPicker(hourOfDay, minute);
        } else {
          NotifyTimeView notifyTimeView = data.detail.notifyTime;
          timePickerHelper.setPicker(notifyTimeView.hour, notifyTimeView.minute);
        }
        // content loaded
        loadingLayout.setStatus(LoadingLayout.Success);
      }

      @Override
      public void addDispose(Disposable disposable) {
        addDisposable(disposable);
      }

      @Override
      public void loadFailed(Throwable e) {
        // load error, allows reload
        loadingLayout.setStatus(LoadingLayout.Error);
      }
    });
  }

  /**
   * Each preset shows its description and a zero-padded time, so hour 7 and minute 5 show 07:05.
   */
  private class NotifyTimeAdapter extends BaseRecvQuickAdapter<NotifyTimeView> {

    public NotifyTimeAdapter(Context context, List<NotifyTimeView> data) {
      super(context, data, R.layout.item_notify_time);
    }

    @Override
    public void convert(BaseViewHolder holder, NotifyTimeView itemBean, int position) {
      holder.setTextValue(R.id.desc, itemBean.desc);
      holder.setTextValue(R.id.time, String.format("%02d:%02d", itemBean.hour, itemBean.minute));
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the back key on ACTION_DOWN is consumed and routed through handleBack, so it acts like
    // the header back button; every other key or action gets the default handling.
    if(event.getAction() == KeyEvent.ACTION_DOWN) {
      if(keyCode == KeyEvent.KEYCODE_BACK) {
        handleBack();
        return true;
      } else return super.onKeyDown(keyCode, event);
    } else return super.onKeyDown(keyCode, event);
  }

  /**
   * In the time step, back returns to the duration step and hides the mask but keeps the chosen
   * time and reminder state. Only in the duration step does it close the screen.
   */
  private void handleBack() {
    if(editing) {
      setMaskVisible(false);
      editing = false;
      timeGroup.setVisibility(View.GONE);
      studyDurationView.setVisibility(View.VISIBLE);
      setTitleView.setText(getString(R.string.default_study_plan));
      actionBtn.setText(getString(R.string.set_study_plan));
    } else {
      finish();
    }
  }
}

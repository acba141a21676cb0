/*
 * Shows a form for adding a new education entry or editing one passed in the intent under
 * "EDU_DATA_KEY". In edit mode the fields are prefilled, the stored dates are parsed, and the
 * header gets a delete button. Saving checks the fields in a fixed order and then sends an
 * EduExpForm through UserProfileModel. Deleting asks for confirmation first. Both success paths
 * store the returned completeness flag and post EduExpUpdatedEvent and UserProfileUpdatedEvent.
 * Saving then finishes the activity, while deleting resets the form to an empty add state.
 */
package la.xinghui.hailuo.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.bigkoo.pickerview.TimePickerView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.UserProfileModel;
import la.xinghui.hailuo.api.service.UserProfileService;
import la.xinghui.hailuo.entity.event.EduExpUpdatedEvent;
import la.xinghui.hailuo.entity.event.UserProfileUpdatedEvent;
import la.xinghui.hailuo.entity.model.EducationExperience;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.response.SaveEduExpResponse;
import la.xinghui.hailuo.entity.response.UpdateUserInfoResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.greenrobot.eventbus.EventBus;

public class AddEduExpActivity extends BaseActivity {


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // loadExperience must run before initHeader, because the header adds the delete button only
    // when experience is set. initPickers creates profileModel, which both saving and deleting
    // use.
    super.onCreate(savedInstanceState);
    setContentView(2131558528);
    ButterKnife.bind(this);
    loadExperience();
    initHeader();
    initPickers();
  }

  @BindView(R.id.header_layout)
  HeaderLayout headerLayout;
  @BindView(R.id.school_name_label)
  TextView schoolNameLabel;
  @BindView(R.id.school_name_edit)
  EditText schoolNameEdit;
  @BindView(R.id.re_school_name)
  RelativeLayout reSchoolName;
  @BindView(R.id.major_name_label)
  TextView majorNameLabel;
  @BindView(R.id.major_name_edit)
  EditText majorNameEdit;
  @BindView(R.id.re_major_name)
  RelativeLayout reMajorName;
  @BindView(R.id.start_time_label)
  TextView startTimeLabel;
  @BindView(R.id.start_time_txt)
  TextView startTimeTxt;
  @BindView(R.id.re_start_time)
  RelativeLayout reStartTime;
  @BindView(R.id.end_time_label)
  TextView endTimeLabel;
  @BindView(R.id.end_time_txt)
  TextView endTimeTxt;
  @BindView(R.id.re_end_time)
  RelativeLayout reEndTime;
  @BindView(R.id.save_btn)
  Button saveBtn;

  private TimePickerView startPicker;
  private TimePickerView endPicker;
  /**
   * Null means no date has been picked yet, and saveEduExp refuses to send while either date is
   * null.
   */
  private Date startDate;
  private Date endDate;

  /**
   * Non-null means edit mode. Its id is sent with a save, and it is the entry that delete removes.
   */
  private EducationExperience experience;
  private UserProfileModel profileModel;

  /**
   * Beyond the base callback's loading handling, a successful save shows a toast, stores
   * "IS_MY_INFO_COMPLETE" for the current user, posts both update events and finishes the
   * activity.
   */
  class SaveEduExpCallback extends LoadingRequestCallback<SaveEduExpResponse> {

    @Override
    public void loadSuccess(SaveEduExpResponse response) {
      super.loadSuccess(response);
      ToastUtils.showToast(context, getString(2131821376));
      AppPreferences.ofCurrentUser(context).putBoolean("IS_MY_INFO_COMPLETE",
          response.isComplete);
      EventBus.getDefault().post(new EduExpUpdatedEvent());
      EventBus.getDefault().post(new UserProfileUpdatedEvent(response.isComplete));
      finish();
    }
  }

  /**
   * Checks run in order and stop at the first failure: school, major, start date, end date, then
   * order. For example, a start of 2015-09 with an end of 2015-06 fails endDate.before(startDate)
   * and shows a dialog without sending anything. Equal dates pass.
   */
  private void saveEduExp() {
    if (TextUtils.isEmpty(schoolNameEdit.getText().toString())) {
      showOneBtnDialog(getString(2131821204));
    } else if (TextUtils.isEmpty(majorNameEdit.getText().toString())) {
      showOneBtnDialog(getString(2131821202));
    } else if (startDate == null) {
      showOneBtnDialog(getString(2131821205));
    } else if (endDate == null) {
      showOneBtnDialog(getString(2131821201));
    } else if (endDate.before(startDate)) {
      showOneBtnDialog(getString(2131820840));
    } else {
      UserProfileService.EduExpForm form = new UserProfileService.EduExpForm();
      // Only an edit carries an id; a new entry leaves it unset.
      if (experience != null) {
        form.id = experience.id;
      }
      form.school = new Tuple();
      form.school.value = schoolNameEdit.getText().toString();
      form.major = majorNameEdit.getText().toString();
      // The dates are sent as the displayed text rather than as the Date fields, so an end date in
      // year 9999 is sent as the picker's label.
      form.start = startTimeTxt.getText().toString();
      form.end = endTimeTxt.getText().toString();
      profileModel.saveEduExp(form, new SaveEduExpCallback());
    }
  }

  /**
   * Returns the form to add mode. With experience null, the next save creates a new entry instead
   * of updating the deleted one.
   */
  private void resetForm() {
    experience = null;
    startDate = null;
    endDate = null;
    schoolNameEdit.setText("");
    majorNameEdit.setText("");
    startTimeTxt.setText("");
    endTimeTxt.setText("");
    startTimeTxt.setHint(getString(2131820739));
    endTimeTxt.setHint(getString(2131820734));
  }

  private void showDeleteDialog() {
    final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context, getString(2131820795),
        getString(2131820661), getString(2131820781));
    // The first button only dismisses the dialog; the second dismisses it and then deletes.
    dialog.setOnBtnClickL(dialog::dismiss,
        new OnBtnClickL() {
          @Override
          public void onBtnClick() {
            dialog.dismiss();
            showProgressDialog();
            // experience is non-null here because the delete button that opens this dialog is only
            // added in edit mode and is hidden again after a delete.
            profileModel.delEduExp(experience.id, new RequestInf<UpdateUserInfoResponse>() {

              @Override
              public void loadSuccess(UpdateUserInfoResponse data) {
                hideProgress();
                ToastUtils.showToast(context, getString(2131820848));
                AppPreferences.ofCurrentUser(context).putBoolean("IS_MY_INFO_COMPLETE",
                    data.isComplete);
                EventBus.getDefault().post(new EduExpUpdatedEvent());
                EventBus.getDefault().post(new UserProfileUpdatedEvent(data.isComplete));
                resetForm();
                // Hidden because resetForm cleared experience, and there is no longer an entry to
                // delete.
                headerLayout.hideRightButton();
              }

              @Override
              public void addDispose(Disposable disposable) {
                disposables.add(disposable);
              }

              @Override
              public void loadFailed(Throwable throwable) {
                hideProgress();
              }
            });
          }
        });
  }

  @OnClick({R.id.re_start_time, R.id.re_end_time, R.id.save_btn})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.re_start_time:
        // Hides the keyboard before the picker opens.
        hideSoftInput();
        startPicker.show();
        break;
      case R.id.re_end_time:
        hideSoftInput();
        endPicker.show();
        break;
      case R.id.save_btn:
        saveEduExp();
        break;
    }
  }

  private void initPickers() {
    profileModel = new UserProfileModel(this);
    startPicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
    endPicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
    setupPicker(startPicker, false);
    setupPicker(endPicker, true);
    // Limits the school name to 30 characters and the major to 20.
    schoolNameEdit.addTextChangedListener(new LimitCountTextWatcher(this, schoolNameEdit, 30));
    majorNameEdit.addTextChangedListener(new LimitCountTextWatcher(this, majorNameEdit, 20));
    startPicker.setOnTimeSelectListener(this::onStartDateSelected);
    endPicker.setOnTimeSelectListener(this::onEndDateSelected);
  }

  private void loadExperience() {
    if (getIntent() != null) {
      experience = getIntent().getParcelableExtra("EDU_DATA_KEY");
    }
    fillForm();
  }

  private void initHeader() {
    headerLayout.showBackButton();
    headerLayout.setTitle(2131820877);
    if (experience != null) {
      headerLayout.setRightButton(com.avoscloud.leanchatlib.R.string.delete, this::onDeleteClick);
    }
  }

  /**
   * Sets the range from 1970 to the current year, using Calendar's zero-based month plus one (so
   * March gives 3). hasEmpty is true only for the end picker. Both pickers start at the current
   * time and do not wrap around.
   */
  private void setupPicker(TimePickerView picker, boolean hasEmpty) {
    Calendar cal = Calendar.getInstance();
    picker.setRange(1970, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, hasEmpty);
    picker.setTime(cal.getTime());
    picker.setCyclic(false);
    picker.setCancelable(true);
  }

  private void onStartDateSelected(Date date) {
    startDate = date;
    displayDate(startTimeTxt, date);
  }

  private void onEndDateSelected(Date date) {
    endDate = date;
    displayDate(endTimeTxt, date);
  }

  private void onDeleteClick(View view) {
    showDeleteDialog();
  }

  /**
   * The stored strings are shown as they are, and parsed with the same pattern that formatDate
   * writes. For example, "2018年09月" parses to 1 September 2018. A string that does not match falls
   * back to the current date, so the validation in saveEduExp still has non-null dates.
   */
  private void fillForm() {
    if (experience != null) {
      schoolNameEdit.setText(experience.school.value);
      majorNameEdit.setText(experience.major);
      startTimeTxt.setText(experience.start);
      endTimeTxt.setText(experience.end);
      SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
      try {
        startDate = format.parse(experience.start);
      } catch (ParseException e) {
        startDate = new Date();
      }
      try {
        endDate = format.parse(experience.end);
      } catch (ParseException e) {
        endDate = new Date();
      }
    }
  }

  private void displayDate(TextView textView, Date date) {
    Calendar cal = Calendar.getInstance();
    cal.clear();
    cal.setTime(date);
    int year = cal.get(Calendar.YEAR);
    // Year 9999 is shown with the picker's own label instead of a date
    if (year == 9999) {
      textView.setText(com.bigkoo.pickerview.view.WheelTime.UP_TO_NOW);
    } else {
      textView.setText(formatDate(date));
    }
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, AddEduExpActivity.class);
    context.startActivity(intent);
  }

  public static void startEdit(Context context, EducationExperience experience) {
    Intent intent = new Intent(context, AddEduExpActivity.class);
    intent.putExtra("EDU_DATA_KEY", experience);
    context.startActivity(intent);
  }

  /**
   * For example, a date in September 2018 gives "2018年09月". This is the same pattern fillForm
   * parses, so saved values read back.
   */
  public static String formatDate(Date date) {
    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
    return format.format(date);
  }
}

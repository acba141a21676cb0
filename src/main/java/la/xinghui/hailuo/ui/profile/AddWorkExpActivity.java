/*
 * Lets the user create or edit one work experience entry and then save or delete it through
 * UserProfileModel. onCreate reads an optional WorkExperience from the intent and prefills the
 * fields and the startDate/endDate values from it. It then builds two year-month pickers whose
 * selections update those dates and their labels. submitForm checks the fields in a fixed order
 * and sends a WorkExpForm, which carries the existing id when editing. SaveWorkExpCallback and
 * DeleteWorkExpCallback handle the replies. mWorkExp decides edit versus create: it enables the
 * delete header button, and resetForm clears it after a delete.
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

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.view.WheelTime;
import com.flyco.dialog.widget.NormalDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import la.xinghui.hailuo.api.model.UserProfileModel;
import la.xinghui.hailuo.api.service.UserProfileService;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.model.WorkExperience;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class AddWorkExpActivity extends BaseActivity {

    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;

    @BindView(R.id.org_name_label)
    TextView orgNameLabel;

    @BindView(R.id.org_name_edit)
    EditText orgNameEdit;

    @BindView(R.id.re_org_name)
    RelativeLayout reOrgName;

    @BindView(R.id.department_name_label)
    TextView departmentNameLabel;

    @BindView(R.id.department_name_edit)
    EditText departmentNameEdit;

    @BindView(R.id.re_department_name)
    RelativeLayout reDepartmentName;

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

    @BindView(R.id.desc_title)
    TextView descTitle;

    @BindView(R.id.desc_content)
    EditText descContent;

    @BindView(R.id.re_desc)
    RelativeLayout reDesc;

    @BindView(R.id.save_btn)
    Button saveBtn;

    private UserProfileModel mUserProfileModel;

    private TimePickerView startTimePicker;

    private TimePickerView endTimePicker;

    /**
     * Set by the start picker or parsed from the edited entry; it stays null until then, and
     * submitForm rejects a null value.
     */
    private Date startDate;

    private Date endDate;

    /**
     * The entry being edited, or null when creating; its id is copied into the form so the save
     * targets that entry.
     */
    private WorkExperience mWorkExp;


    /**
     * The view binding wires this to the start-time row, the end-time row and the save button. The
     * soft keyboard is hidden before a picker opens so it does not cover the picker.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_btn:
                submitForm();
                break;
            case R.id.re_start_time:
                hideSoftInput();
                startTimePicker.show();
                break;
            case R.id.re_end_time:
                hideSoftInput();
                endTimePicker.show();
                break;
        }
    }

    /**
     * Checks, in order, organisation, department, start date, end date and date order, and shows
     * only the first failing message. An end month equal to the start passes because before() is
     * strict. The description may be empty.
     */
    private void submitForm() {
        if (TextUtils.isEmpty(orgNameEdit.getText().toString())) {
            showOneBtnDialog(getString(2131821203));
        } else if (TextUtils.isEmpty(departmentNameEdit.getText().toString())) {
            showOneBtnDialog(getString(2131821200));
        } else if (startDate == null) {
            showOneBtnDialog(getString(2131821205));
        } else if (endDate == null) {
            showOneBtnDialog(getString(2131821201));
        } else if (endDate.before(startDate)) {
            showOneBtnDialog(getString(2131820840));
        } else {
            UserProfileService.WorkExpForm form = new UserProfileService.WorkExpForm();
            if (mWorkExp != null) {
                form.id = mWorkExp.id;
            }
            form.org = new Tuple();
            form.org.value = orgNameEdit.getText().toString();
            form.dept = departmentNameEdit.getText().toString();
            form.desc = descContent.getText().toString();
            // Dates are sent as the displayed label text, not as the Date objects, so the form
            // carries e.g. "2020年03月" or the picker's up-to-now label.
            form.start = startTimeTxt.getText().toString();
            form.end = endTimeTxt.getText().toString();
            mUserProfileModel.saveWorkExp(form, new SaveWorkExpCallback(this));
        }
    }

    /**
     * Returns the screen to create mode after a delete. Clearing mWorkExp means the next save
     * carries no id, and the date hints are set again because the label texts were emptied.
     */
    final void resetForm() {
        mWorkExp = null;
        startDate = null;
        endDate = null;
        orgNameEdit.setText("");
        departmentNameEdit.setText("");
        startTimeTxt.setText("");
        endTimeTxt.setText("");
        startTimeTxt.setHint(getString(2131820739));
        endTimeTxt.setHint(getString(2131820734));
        descContent.setText("");
    }

    private void showDeleteConfirm() {
        final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context, getString(2131820796),
                getString(2131820661), getString(2131820781));
        // The left button only dismisses; the right button dismisses and then sends the delete
        // request for mWorkExp.
        dialog.setOnBtnClickL(dialog::dismiss
                , () -> deleteWorkExp(dialog));
    }

    /**
     * Four-digit year, then a two-digit month; e.g. a date in March 2020 gives "2020年03月".
     * fillFormFromWorkExp parses the same pattern back.
     */
    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        return format.format(date);
    }

    public static void startForCreate(Context context) {
        Intent intent = new Intent(context, AddWorkExpActivity.class);
        context.startActivity(intent);
    }

    public static void startForEdit(Context context, WorkExperience workExperience) {
        Intent intent = new Intent(context, AddWorkExpActivity.class);
        // The entry travels as a parcelable under WORK_DATA_KEY, and readIntentData reads it back
        // from that key.
        intent.putExtra("WORK_DATA_KEY", workExperience);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558532);
        ButterKnife.bind(this);
        // Must run after binding because it writes into the bound views, and before setupHeader,
        // which checks mWorkExp to decide on the delete button.
        readIntentData();
        setupHeader();
        initViews();
    }

    private void initViews() {

        mUserProfileModel = new UserProfileModel(this);

        // Both pickers offer only year and month; the chosen Date is stored and shown through
        // onStartDateSelected and onEndDateSelected.
        startTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        endTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);

        configurePicker(startTimePicker, false);
        configurePicker(endTimePicker, true);

        // The length watchers are attached after the form was prefilled, so prefilling does not
        // trigger them; the limits are 30, 20 and 50 characters.
        orgNameEdit.addTextChangedListener(new LimitCountTextWatcher(this, orgNameEdit, 30));
        departmentNameEdit.addTextChangedListener(new LimitCountTextWatcher(this, departmentNameEdit, 20));

        startTimePicker.setOnTimeSelectListener(date -> {
            onStartDateSelected(date);

        });
        endTimePicker.setOnTimeSelectListener(date -> {
            onEndDateSelected(date);
        });

        descContent.addTextChangedListener(new LimitCountTextWatcher(this, descContent, 50));

    }

    private void readIntentData() {
        if (getIntent() != null) {
            mWorkExp = getIntent().getParcelableExtra("WORK_DATA_KEY");
        }
        fillFormFromWorkExp();
    }

    private void setupHeader() {
        headerLayout.showBackButton();
        headerLayout.setTitle(2131821684);
        if (mWorkExp != null) {
            // Delete is offered only when editing an existing entry; DeleteWorkExpCallback hides
            // the button again after success.
            headerLayout.setRightButton(R.string.delete, this::onDeleteClick);
        }
    }


    private void configurePicker(TimePickerView pickerView, boolean isEndDate) {
        Calendar todayDate = Calendar.getInstance();
        // Years run from 1970 to the current year. Calendar.MONTH is zero-based, so in June it
        // yields 5 and 6 is passed as the last month. The isEndDate flag is passed to the picker
        // unchanged.
        pickerView.setRange(1970, todayDate.get(Calendar.YEAR), todayDate.get(Calendar.MONTH) + 1, isEndDate);
        // Both pickers open on the current date.
        pickerView.setTime(todayDate.getTime());
        pickerView.setCyclic(false);
        pickerView.setCancelable(true);
    }

    private void deleteWorkExp(NormalDialog dialog) {
        dialog.dismiss();
        // mWorkExp is non-null here because the delete button exists only in edit mode and is
        // hidden once resetForm clears it.
        mUserProfileModel.delWorkExp(mWorkExp.id, new DeleteWorkExpCallback(this));

    }

    private void onStartDateSelected(Date date) {
        startDate = date;
        setDateText(startTimeTxt, date);
    }

    private void onEndDateSelected(Date date) {
        endDate = date;
        setDateText(endTimeTxt, date);
    }


    private void onDeleteClick(View view) {
        showDeleteConfirm();
    }

    private void fillFormFromWorkExp() {
        if (mWorkExp != null) {
            orgNameEdit.setText(mWorkExp.org.value);
            departmentNameEdit.setText(mWorkExp.dept);
            startTimeTxt.setText(mWorkExp.start);
            endTimeTxt.setText(mWorkExp.end);
            descContent.setText(mWorkExp.desc);
            DateFormat format = new SimpleDateFormat("yyyy年MM月");
            // A stored date that does not match the pattern falls back to the current date. The
            // label still shows the stored text, and validation passes.
            try {
                startDate = format.parse(mWorkExp.start);
            } catch (ParseException e) {
                startDate = new Date();
            }
            try {
                endDate = format.parse(mWorkExp.end);
            } catch (ParseException e) {
                endDate = new Date();
            }
        }
    }

    /**
     * Shows a picked date on a label, e.g. April 2021 shows "2021年04月". Calendar is used only to
     * read the year for the special case below.
     */
    private void setDateText(TextView dateTxt, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(date);
        // Year 9999 is shown with the picker's special label instead of a date
        if (calendar.get(Calendar.YEAR) == 9999) {
            dateTxt.setText(WheelTime.UP_TO_NOW);
        } else {
            dateTxt.setText(formatDate(date));
        }
    }

}

/*
 * Lets a signed-in user change their password by entering the old one and a new one. setupViews
 * wires two text-change streams so that the next button is enabled only while both fields pass
 * Validator.isPassword. A click on that button sends both strings to the profile service's
 * changePassword call. Success closes the screen with a toast, and failure only hides the progress
 * indicator. Eye icons toggle masking on each field, and the forgotten-password link opens the
 * mobile screen with the stored mobile number and fromType 6.
 */
package la.xinghui.hailuo.ui.entry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Validator;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.event.UserSetPwdFromProfileEvent;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

public class EntryChangePwdActivity extends EntryBaseActivity {


    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.pwdTitleView)
    TextView pwdTitleView;
    @BindView(R.id.pwdDescView)
    TextView pwdDescView;
    @BindView(R.id.oldPwdEt)
    EditText oldPwdEt;
    @BindView(R.id.oldPwdEyeIcon)
    ImageView oldPwdEyeIcon;
    @BindView(R.id.llPwdOne)
    RelativeLayout llPwdOne;
    @BindView(R.id.newPwdEt)
    EditText newPwdEt;
    @BindView(R.id.newPwdEyeIcon)
    ImageView newPwdEyeIcon;
    @BindView(R.id.llPwdTwo)
    RelativeLayout llPwdTwo;
    @BindView(R.id.nextBtn)
    RoundTextView nextBtn;

    public static void launch(Context context) {
        Intent intent = new Intent(context, EntryChangePwdActivity.class);
        context.startActivity(intent);
    }


    @SuppressLint("CheckResult")
    private void setupViews() {
        headerLayout.hideBottomLine();
        headerLayout.showBackButton();
        oldPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // RxTextView.textChanges emits the current text as soon as it is subscribed, so this
        // starting state is recomputed at once from both fields, which gives false while they are
        // empty.
        setLoginButtonEnabled(nextBtn, false);
        // the button is enabled only while both passwords are valid
        RxTextView.textChanges(oldPwdEt)
                .map(this::isOldInputValid)
                .subscribe(valid -> setLoginButtonEnabled(nextBtn, valid));
        // Each stream fires only for its own field and the last emission wins, so both predicates
        // check both fields. With a valid old password and an invalid new one, typing in the old
        // field still maps to true && false = false.
        RxTextView.textChanges(newPwdEt)
                .map(this::isNewInputValid)
                .subscribe(valid -> setLoginButtonEnabled(nextBtn, valid));
    }

    private Boolean isOldInputValid(CharSequence sequence) throws Exception {

        return Validator.isPassword(sequence.toString()) && Validator.isPassword(newPwdEt.getText().toString());
    }

    private Boolean isNewInputValid(CharSequence sequence) throws Exception {

        return Validator.isPassword(sequence.toString()) && Validator.isPassword(oldPwdEt.getText().toString());
    }

    /**
     * Runs on success and does not use the response body. It hides the progress indicator, closes
     * the screen and then shows the success toast.
     */
    private void onPasswordChangeSuccess(ResponseBody userResponse) throws Exception {
        hideProgress();
        finish();
        ToastUtils.showToast(context, "修改密码成功");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Closes this screen when a UserSetPwdFromProfileEvent is delivered to it.
     */
    @Subscribe
    public void onSetPwdEvent(UserSetPwdFromProfileEvent event) {
        finish();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();

    }

    @OnClick({R.id.nextBtn})
    public void onViewClicked() {
        submitPasswordChange();
    }

    /**
     * The loading dialog is shown before the request, and the subscription is registered with
     * addDisposable. Both outcomes hide progress, so the dialog is cleared whether changePassword
     * succeeds or fails.
     */
    private void submitPasswordChange() {
        showLoadingDialog();
        addDisposable(RestClient.getInstance().getUserProfileService().changePassword(oldPwdEt.getText().toString(), newPwdEt.getText().toString())
                .compose(RxUtils.io_main())
                .subscribe(this::onPasswordChangeSuccess, new ErrorAction(context) {
                    // Overrides the error handler only to hide the progress indicator. finish is
                    // not called, so the screen stays open with both fields intact.
                    @Override
                    public void onError(Throwable throwable) {
                        hideProgress();
                    }
                }));
    }

    @Override
    protected int getLayoutId() {
        return 2131559066;
    }

    @OnClick(R.id.forgetPwdView)
    public void goToForgetPwd() {
        // Takes the mobile number kept in AppPreferences. With fromType 6 the next screen shows it
        // read-only and enables its button at once.
        String phone = AppPreferences.createDefault(context).getUserMobile();
        EntryFillMobileActivity.startWithMobile(context, phone, 6);
    }

    @OnClick(R.id.oldPwdEyeIcon)
    public void toggleOldPwdEyeIcon() {
        // Selected means visible: selecting swaps in HideReturnsTransformationMethod to show plain
        // text, and deselecting restores the masking PasswordTransformationMethod.
        oldPwdEyeIcon.setSelected(!oldPwdEyeIcon.isSelected());
        if (oldPwdEyeIcon.isSelected()) {
            oldPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            oldPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor after the last character so that typing continues at the end after the
        // swap.
        oldPwdEt.setSelection(oldPwdEt.getText().length());
    }

    @OnClick(R.id.newPwdEyeIcon)
    public void toggleNewPwdEyeIcon() {
        // Same toggle as the old-password icon, applied to the new-password field and its own
        // selection state.
        newPwdEyeIcon.setSelected(!newPwdEyeIcon.isSelected());
        if (newPwdEyeIcon.isSelected()) {
            newPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            newPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        newPwdEt.setSelection(newPwdEt.getText().length());
    }
}

/*
 * Password login screen. It prefills the mobile number from the launching intent or from saved
 * preferences, and it enables the next button only while the number is valid and the password is
 * non-empty. The button then sends both to the login service and passes the result, together with
 * the typed mobile, to handleAuthorizeResult. initView reads presetMobile, which readIntentExtras
 * fills from the intent, so readIntentExtras has to run first. The screen also opens password
 * reset and toggles whether the password is visible.
 */
package la.xinghui.hailuo.ui.entry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.utils.Validator;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.response.AuthorizeResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.PhoneEditText;

public class EntryLoginByPwdActivity extends EntryBaseActivity {
    /**
     * This intent key is shared by start, which writes it, and readIntentExtras, which reads it.
     */
    private static final String EXTRA_LOGIN_MOBILE = "LOGIN_MOBILE";

    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(R.id.login_mobile)
    PhoneEditText loginMobile;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.agreement_tv)
    CheckBox agreementTv;
    @BindView(R.id.next_btn)
    RoundTextView nextBtn;
    @BindView(R.id.pwd_reg_btn)
    TextView pwdRegBtn;
    @BindView(R.id.forget_pwd_btn)
    TextView forgetPwdBtn;
    @BindView(R.id.pwd_eye_icon)
    ImageView pwdEyeIcon;

    private String presetMobile;

    /**
     * mobile may be empty or invalid; initView then falls back to the saved number or picks focus
     * accordingly.
     */
    public static void start(Context contex, String mobile) {
        Intent intent = new Intent(contex, EntryLoginByPwdActivity.class);
        intent.putExtra(EXTRA_LOGIN_MOBILE, mobile);
        contex.startActivity(intent);
    }

    /**
     * The arguments from combineLatest are ignored, and both fields are read directly instead. For
     * example, a valid number with an empty password yields false.
     */
    private Boolean isInputValid(CharSequence phone, CharSequence pwd) throws Exception {
        return Validator.isMobile(loginMobile.getTextString()) && !TextUtils.isEmpty(this.pwd.getText());
    }

    @SuppressLint("CheckResult")
    private void initView() {
        // A number passed in the intent takes precedence over the saved one.
        if (!TextUtils.isEmpty(presetMobile)) {
            loginMobile.setText(presetMobile);
        }else{
            AppPreferences appPreferences = AppPreferences.createDefault(this);
            String phone = appPreferences.getUserMobile();
            if (!TextUtils.isEmpty(phone)) {
                loginMobile.setText(phone);
            }
        }
        // Focus goes to the password only when the prefilled number is already valid. An invalid
        // prefill keeps focus in the mobile field, and an empty field gets no explicit focus
        // request.
        if (!TextUtils.isEmpty(loginMobile.getTextString())) {
            if (Validator.isMobile(loginMobile.getTextString())) {
                pwd.requestFocus();
            } else {
                loginMobile.requestFocus();
            }

        }
        // This keeps the text masked until the eye icon swaps the transformation method.
        pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        headerLayout.hideBottomLine();
        headerLayout.showBackButton();
        headerLayout.setTitle("密码登录");
        agreementTv.setText(buildAgreementText());
        // LinkMovementMethod makes the link spans in the agreement text clickable, and the
        // transparent highlight stops a tapped link from flashing a background.
        agreementTv.setHighlightColor(Color.TRANSPARENT);
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        // The button starts disabled. Each textChanges stream emits its field's current text on
        // subscription, so combineLatest re-evaluates at once and again after every edit to either
        // field.
        setLoginButtonEnabled(nextBtn, false);
        Observable.combineLatest(RxTextView.textChanges(loginMobile), RxTextView.textChanges(pwd),
                (phone, pwd) -> isInputValid(phone, pwd))
                .subscribe(b -> {
            updateNextButton(b);
        });
    }

    private void updateNextButton(Boolean isValid) throws Exception {
        setLoginButtonEnabled(nextBtn, isValid);
    }

    private void onLoginByPwdSuccess(AuthorizeResponse result) throws Exception {
        hideProgress();
        handleAuthorizeResult(result, loginMobile.getTextString(), null);
    }

    private void loginByPassword() {
        // The request subscribes on io and observes on the main thread, so both callbacks can
        // update views. Both callbacks close the dialog opened here.
        showProgressDialog();
        Disposable task = RestClient.getInstance().getLoginService().loginByPwd(loginMobile.getTextString(),
                pwd.getText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        authorizeResponse -> onLoginByPwdSuccess(authorizeResponse),
                        new ErrorAction(context) {
                            @Override
                            public void onError(Throwable ex) {
                                hideProgress();
                            }
                        });
        // The subscription is tracked in the disposables set from the base class.
        disposables.add(task);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_entry_login_by_pwd;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick({R.id.next_btn, R.id.forget_pwd_btn, R.id.pwd_eye_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.next_btn:
                // When the agreement box is hidden, checkAgreed is never called. When it is
                // visible, login proceeds only if checkAgreed returns true for the checkbox state.
                if (agreementTv.getVisibility() != View.VISIBLE || checkAgreed(agreementTv.isChecked())) {
                    loginByPassword();
                }
                break;
            case R.id.forget_pwd_btn:
                String mobile = loginMobile.getTextString();
                // The typed number is passed on even if it is empty or invalid.
                EntryFillMobileActivity.startWithMobile(context, mobile, 3);
                break;
            case R.id.pwd_eye_icon:
                // The icon's selected state records whether the password is shown: selected means
                // plain text, unselected means masked.
                pwdEyeIcon.setSelected(!pwdEyeIcon.isSelected());
                if(pwdEyeIcon.isSelected()){
                    pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method moves the cursor, so it is put back at the
                // end of the text.
                pwd.setSelection(pwd.getText().length());
                break;
        }
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        presetMobile = getIntent().getStringExtra(EXTRA_LOGIN_MOBILE);
        // fromType is set after super.readIntentExtras, so this value replaces whatever the base
        // class left there.
        fromType = 2;
    }
}

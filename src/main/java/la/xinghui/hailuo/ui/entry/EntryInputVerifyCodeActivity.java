/*
 * Runs the screen where the user types a verification code sent to a mobile number, then logs in,
 * verifies the code for setting a password, or deletes the account, chosen by fromType. onCreate
 * reads the extras, locks both resend buttons behind a 60-second countdown and disables the login
 * button until the code view reports completion. A resend by SMS or voice first goes through an
 * image-check dialog, whose success restarts the same shared countdown timer. Login results may
 * open a WeChat bind sheet when a WeChat form came with the intent, and that form also makes back
 * presses ask before leaving. Network subscriptions are added to the inherited disposables set.
 */
package la.xinghui.hailuo.ui.entry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.avoscloud.leanchatlib.widget.dialog.CustomSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.obleto.imageselector.view.LoadingDialog2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LoginService;
import la.xinghui.hailuo.entity.event.UserSetPwdFromProfileEvent;
import la.xinghui.hailuo.entity.model.ValidEditText;
import la.xinghui.hailuo.entity.response.AuthorizeResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.dialog.AccountDestroyDialog;
import la.xinghui.hailuo.ui.view.dialog.ImageVerifyCodeDialog;
import la.xinghui.hailuo.ui.view.editcode.CodeEditText;
import la.xinghui.hailuo.ui.view.editcode.OnVerificationCodeChangedListener;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.UserSessionHelper;

import org.greenrobot.eventbus.Subscribe;

public class EntryInputVerifyCodeActivity extends EntryBaseActivity {

    @BindView(R.id.verifyCode)
    CodeEditText verifyCode;
    @BindView(R.id.verifyCodeBtn)
    TextView verifyCodeBtn;

    /**
     * Inputs checked by validateInputs before a mobile login; initValidEditTexts fills it with
     * just the code field and its display name.
     */
    private List<ValidEditText> validEditTexts = new ArrayList<ValidEditText>();
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.tips_txt)
    TextView tipsTxt;
    @BindView(R.id.login_btn)
    RoundTextView loginBtn;
    @BindView(R.id.voiceCodeBtn)
    TextView voiceCodeBtn;
    @BindView(R.id.agreementTv)
    CheckBox agreementTv;
    @BindView(R.id.codeTitleView)
    TextView codeTitleView;
    private VoiceCodeCountDownTimer countDownTimer;
    /**
     * Set by the two click handlers just before the image-check dialog is built; startCountdown
     * takes its own codeType argument instead of reading this field.
     */
    private int codeType = 0;//0-短信， 1-语音

    private String mobile;

    private String tipsText;

    /**
     * Non-null only when startWithWechat received a form. It sends its unionid with the mobile
     * login, feeds the bind sheet and makes back presses show the exit dialog.
     */
    private LoginService.WechatLoginForm wechatLoginForm;

    private void initValidEditTexts() {
        ValidEditText verifyCodeValidEditText = new ValidEditText();
        verifyCodeValidEditText.editText = verifyCode;
        verifyCodeValidEditText.editTextName = "验证码";

        validEditTexts.add(verifyCodeValidEditText);
    }

    /**
     * Colors only the appended number, from tips.length() to the end; for example an 8-character
     * prompt plus an 11-digit number colors characters 8 to 19.
     */
    private CharSequence buildTipsText(String mobile) {
        String tips = getResources().getString(2131821418);
        SpannableString finalText =
                new SpannableString(tips + mobile);
        finalText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lecture_host_border_bg)), tips.length(),
                finalText.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return finalText;
    }

    /**
     * Only the left string, range 0 to leftStr.length(), gets the tip color; the right part keeps
     * the button's own text color, which onFinish resets to the selector.
     */
    private CharSequence buildVoiceCodeText() {
        String leftStr = getResources().getString(2131821663);
        String rightStr = getResources().getString(2131821661);
        int color = getResources().getColor(R.color.app_tips);
        SpannableString finalText =
                new SpannableString(leftStr + rightStr);
        finalText.setSpan(new ForegroundColorSpan(color), 0, leftStr.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return finalText;
    }

    private CharSequence getVoiceCodeTipText(String mobile) {
        return getResources().getString(2131821659);
    }

    private void requestVerifyCode() {
        showImageVerifyDialog();
    }


    /**
     * Used for fromType 3, 5 and 6. A new loading dialog is made on each call; on error only the
     * progress is hidden here, while ErrorAction handles the rest.
     */
    private void loginWithVerifyCode() {
        String text = verifyCode.getText().toString();
        loadingDialog = new LoadingDialog2(context);
        showProgressDialog();
        // subscribeOn affects the upstream wherever it sits in the chain, so the request runs on
        // the io scheduler and the result arrives on the main thread.
        Disposable dis = RestClient.getInstance().getLoginService().verifyCode(mobile, text).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(response -> {
            onVerifyCodeSuccess(response);
        }, new ErrorAction(context) {
            @Override
            public void onError(Throwable throwable) {
                hideProgress();
            }
        });
        disposables.add(dis);
    }

    /**
     * Reached for fromType 7 only after the user confirms in AccountDestroyDialog; it sends the
     * same mobile and typed code as the other requests.
     */
    private void destroyAccountWithVerifyCode() {
        String text = verifyCode.getText().toString();
        loadingDialog = new LoadingDialog2(context);
        showProgressDialog();
        Disposable dis = RestClient.getInstance().getLoginService().destroyAccount(mobile, text).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(response -> {
            onDestroyAccountSuccess(response);
        }, new ErrorAction(context) {
            @Override
            public void onError(Throwable throwable) {
                hideProgress();
            }
        });
        disposables.add(dis);
    }

    /**
     * A missing extra leaves its field null; with a null intent all three keep their defaults, and
     * tipsText then stays null, so no tip is shown.
     */
    private void readLoginExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            mobile = intent.getStringExtra("LOGIN_MOBILE");
            tipsText = intent.getStringExtra("TIPS");
            wechatLoginForm = intent.getParcelableExtra("LOGIN_WECHAT_DATA");
        }
    }

    /**
     * A single instance serves both channels: smsCodeMode picks which button shows the seconds,
     * while startCountdown has already disabled both buttons for the whole run.
     */
    private class VoiceCodeCountDownTimer extends CountDownTimer {

        public boolean smsCodeMode;
        public boolean resendFlag;

        public VoiceCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Restores both buttons whichever one was counting: the SMS button gets its re-fetch
         * label, both get the selector colors and both are enabled again.
         */
        @Override
        public void onFinish() {
            voiceCodeBtn.setText(buildVoiceCodeText());
            verifyCodeBtn.setText("重新获取");
            ColorStateList csl = getResources().getColorStateList(R.color.verify_code_txt_selector);
            voiceCodeBtn.setTextColor(csl);
            verifyCodeBtn.setTextColor(csl);

            verifyCodeBtn.setEnabled(true);
            voiceCodeBtn.setEnabled(true);
        }

        /**
         * Seconds are whole-number division, so 4,800 ms remaining shows 4; the voice button
         * formats the seconds into a string resource instead of a bare number.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (smsCodeMode) {
                verifyCodeBtn.setTextColor(getResources().getColor(R.color.app_tips));
                verifyCodeBtn.setText(millisUntilFinished / 1000 + "秒");
            } else {
                voiceCodeBtn.setTextColor(getResources().getColor(R.color.app_tips));
                voiceCodeBtn.setText(getResources().getString(2131821660, millisUntilFinished / 1000));
            }
        }
    }

    /**
     * Puts only the mobile, so tipsText is null and the first countdown shows no tip or toast.
     */
    public static void start(Context context, String mobile) {
        Intent intent = new Intent(context, EntryInputVerifyCodeActivity.class);
        intent.putExtra("LOGIN_MOBILE", mobile);
        context.startActivity(intent);
    }

    /**
     * Delegates with a null WeChat form, so no LOGIN_WECHAT_DATA extra is written.
     */
    public static void start(Context context, String mobile, String tipsText, int fromType) {
        startWithWechat(context, mobile, null, tipsText, fromType);
    }

    /**
     * The WeChat form is written only when non-null, which lets readLoginExtras tell a WeChat
     * entry apart by a null check.
     */
    public static void startWithWechat(Context context, String mobile, LoginService.WechatLoginForm wechatForm, String tipsText, int fromType) {
        Intent intent = new Intent(context, EntryInputVerifyCodeActivity.class);
        intent.putExtra("LOGIN_MOBILE", mobile);
        intent.putExtra("TIPS", tipsText);
        if (wechatForm != null) {
            intent.putExtra("LOGIN_WECHAT_DATA", wechatForm);
        }
        intent.putExtra("FROM_TYPE", fromType);
        context.startActivity(intent);
    }

    /**
     * Writes only the card form; no mobile or tips extras are added.
     */
    public static void startWithCard(Context context, LoginService.LoginWithCardForm cardForm) {
        Intent intent = new Intent(context, EntryInputVerifyCodeActivity.class);
        intent.putExtra("CARD_FORM", cardForm);
        context.startActivity(intent);
    }

    /**
     * Called from onCreate after the extras are read. The agreement checkbox is hidden for
     * fromType 3, 5 and 7, and the button label differs for 3, 5, 6 and 7.
     */
    private void initCodeViews() {
        headerLayout.setBackButtonListener(this::onBackClick);
        headerLayout.hideBottomLine();
        codeTitleView.setText(2131820906);
        voiceCodeBtn.setEnabled(true);
        voiceCodeBtn.setText(buildVoiceCodeText());
        if (fromType == 3 || fromType == 5 || fromType == 7) {
            agreementTv.setVisibility(View.GONE);
        } else {
            agreementTv.setVisibility(View.VISIBLE);
            agreementTv.setText(buildAgreementText());
            agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (fromType == 3 || fromType == 5 || fromType == 6 || fromType == 7) {
            loginBtn.setText(2131821165);
        } else {
            loginBtn.setText(2131821076);
        }
        agreementTv.setHighlightColor(Color.TRANSPARENT);
        // Stays disabled until the code view's onCodeComplete fires.
        setLoginButtonEnabled(loginBtn, false);
        // Starts with both resend buttons locked and the seconds on the SMS button (type 0), using
        // the tips passed in by the caller.
        startCountdown(0, tipsText);
    }

    /**
     * The mobile is stored only when present. The token is saved before the set-password screen
     * starts, and that screen gets the same mobile and fromType.
     */
    private void onVerifyCodeSuccess(LoginService.VerifyCodeResponse response) throws Exception {
        hideProgress();
        if (mobile != null) {
            AppPreferences.createDefault(this).setUserMobile(mobile);
        }
        UserSessionHelper.updateAuthToken(this, response.token);
        EntrySetPwdActivity.start(context, mobile, fromType);
    }

    /**
     * The response body is not read; success is only toasted and followed by logout.
     */
    private void onDestroyAccountSuccess(okhttp3.ResponseBody response) throws Exception {
        hideProgress();
        ToastUtils.showToast(context, "注销账号成功~");
        AppHelper.logoutAndStopServices(this);
    }

    /**
     * Same choice as the back key in onKeyDown, so the header button and the hardware key behave
     * alike.
     */
    private void onBackClick(View view) {
        if (wechatLoginForm != null) {
            showExitDialog();
            return;
        }
        finish();
    }

    /**
     * A null bindWechat goes straight to handleAuthorizeResult; any other value makes the user
     * pick on the bind sheet first.
     */
    private void onLoginAuthorized(AuthorizeResponse authorizeResponse) throws Exception {
        hideProgress();
        if (authorizeResponse.bindWechat == null) {
            handleAuthorizeResult(authorizeResponse, mobile, wechatLoginForm);
        } else {
            showWechatBindDialog(authorizeResponse);
        }
    }

    private void onWechatBindSuccess(AuthorizeResponse authorizeResponse, okhttp3.ResponseBody response) throws Exception {
        handleAuthorizeResult(authorizeResponse, mobile, wechatLoginForm);
    }

    private void onDestroyAccountConfirm(DialogInterface dialog, int which) {
        destroyAccountWithVerifyCode();
    }

    /**
     * Position 0 binds the form's unionid to the returned userId and handles the result only after
     * that succeeds; position 1 skips binding; any other position just closes the sheet.
     */
    private void onWechatBindChoice(CustomSheetDialog dialog, AuthorizeResponse response, AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        if (position == 0) {
            RestClient.getInstance().getLoginService()
                    .bindWechat(wechatLoginForm.unionid, response.detail.userId)
                    .compose(RxUtils.io_main())
                    .subscribe(
                            resultResponse -> onWechatBindSuccess(response, resultResponse),
                            new ErrorAction(context, false)
                    );
        } else if (position == 1) {
            handleAuthorizeResult(response, mobile, wechatLoginForm);
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131559068;
    }

    /**
     * Returns without a request when validation fails; the unionid is sent only when a WeChat form
     * exists, otherwise null.
     */
    private void loginByMobile() {
        if (!validateInputs(validEditTexts)) {
            return;
        }
        String text = verifyCode.getText().toString();
        loadingDialog = new LoadingDialog2(context);
        showProgressDialog();
        Disposable dis = RestClient.getInstance().getLoginService()
                .loginByMobile(mobile, text, wechatLoginForm == null ? null : wechatLoginForm.unionid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    onLoginAuthorized(response);
                }, new ErrorAction(context) {
                    @Override
                    public void onError(Throwable throwable) {
                        hideProgress();
                    }
                });
        disposables.add(dis);
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initViews() {

        // Completion enables login and hides the keyboard; any later change that leaves fewer than
        // 6 characters disables it again, so deleting a digit re-locks the button.
        verifyCode.setOnVerificationCodeChangedListener(new OnVerificationCodeChangedListener() {
            @Override
            public void onCodeComplete(CharSequence s) {
                setLoginButtonEnabled(loginBtn, true);
                SoftInputUtils.closeKeybord(EntryInputVerifyCodeActivity.this);
            }

            @Override
            public void onCodeChanged(CharSequence s, int start, int before, int count) {
                if (s.length() < 6) {
                    setLoginButtonEnabled(loginBtn, false);
                }
            }
        });
    }

    /**
     * The first button only closes the dialog, and the second finishes the activity.
     */
    private void showExitDialog() {
        final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context, getResources().getString(2131821445), getResources().getString(2131820657), getResources().getString(2131820781));
        dialog.setOnBtnClickL(dialog::dismiss, this::finish);
    }

    @SuppressLint("CheckResult")
    private void showWechatBindDialog(AuthorizeResponse authorizeResponse) {
        // Item order matches onWechatBindChoice: index 0 is the bind choice showing the WeChat
        // nickname, and index 1 is the skip choice.
        final String[] stringItems = {context.getString(2131820642, wechatLoginForm.nickname), context.getString(2131820858)};
        final CustomSheetDialog dialog = new CustomSheetDialog(context, stringItems, null);
        dialog.title(context.getString(2131820962, mobile, authorizeResponse.bindWechat));
        dialog.titleTextSize_SP(13f);
        dialog.hideCancel(false);
        dialog.itemTextColor(context.getResources().getColor(R.color.app_reply_username_color));
        dialog.show();
        dialog.setOnOperItemClickL((parent, view, position, id) -> onWechatBindChoice(dialog, authorizeResponse, parent, view, position, id));
    }


    @OnClick(R.id.verifyCodeBtn)
    public void clickVerifyCoceBtn(View view) {
        codeType = 0;
        requestVerifyCode();
    }

    @OnClick(R.id.voiceCodeBtn)
    public void clickVoiceCoceBtn(View view) {
        codeType = 1;
        requestVerifyCode();
    }

    /**
     * The dialog gets the mobile and the current codeType and cannot be closed by an outside tap.
     * Its onStart and onComplete wrap the progress dialog, and onSuccess passes back the type and
     * tips that restart the countdown.
     */
    private void showImageVerifyDialog() {
        ImageVerifyCodeDialog dialog = new ImageVerifyCodeDialog(this, mobile, codeType);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new ImageVerifyCodeDialog.ImageVerifyCodeListener() {
            @Override
            public void onSuccess(int codeType, String tipsText) {
                startCountdown(codeType, tipsText);
            }

            @Override
            public void onComplete() {
                hideProgress();
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }
        });
        dialog.show();
    }

    /**
     * Focus moves to the code field first. The timer is made once, for 60 seconds in 1-second
     * steps, and later calls restart the same instance after setting its mode.
     */
    private void startCountdown(int codeType, String tipsText) {
        verifyCode.requestFocus();
        if (countDownTimer == null) {
            countDownTimer = new VoiceCodeCountDownTimer(60 * 1000, 1000);
        }
        countDownTimer.smsCodeMode = codeType == 0;
        countDownTimer.resendFlag = false;
        countDownTimer.start();
        voiceCodeBtn.setEnabled(false);
        verifyCodeBtn.setEnabled(false);
        // With empty tips the tip view and toast are left as they were. Voice shows the voice tip
        // text in both, while SMS toasts the tips and shows the prompt plus mobile.
        if (!TextUtils.isEmpty(tipsText)) {
            tipsTxt.setVisibility(View.VISIBLE);
            if (codeType == 1) {
                CharSequence ts = getVoiceCodeTipText(tipsText);
                ToastUtils.showToast(this, 0, ts.toString());
                tipsTxt.setText(ts);
            } else {
                ToastUtils.showToast(this, 0, tipsText);
                tipsTxt.setText(buildTipsText(mobile));
            }
        }
    }

    /**
     * The agreement is checked only while its checkbox is visible, so the types that hide it (3,
     * 5, 7) skip the check.
     */
    @OnClick(R.id.login_btn)
    public void onLoginClick(View view) {
        if (agreementTv.getVisibility() == View.VISIBLE && !checkAgreed(agreementTv.isChecked())) {
            return;
        }

        hideSoftInput();
        // Type 7 does not send anything here; it only shows the confirm dialog, whose listener
        // starts the deletion.
        if (fromType == 3 || fromType == 5 || fromType == 6) {
            loginWithVerifyCode();
        } else if (fromType == 7) {
            AccountDestroyDialog destroyDialog = new AccountDestroyDialog(context);
            destroyDialog.setConfirmListener(this::onDestroyAccountConfirm);
            destroyDialog.show();
        } else {
            loginByMobile();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before initCodeViews, which uses tipsText for the first countdown.
        readLoginExtras();
        initCodeViews();
        initValidEditTexts();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to the buttons after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed; with a WeChat form it only opens the exit dialog, and
        // without one it finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wechatLoginForm != null) {
                showExitDialog();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes this screen when a UserSetPwdFromProfileEvent is posted on EventBus.
     */
    @Subscribe
    public void onSetPwdEvent(UserSetPwdFromProfileEvent setPwdEvent) {
        finish();
    }
}

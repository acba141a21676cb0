/*
 * Collects or confirms a mobile number before code verification, with fromType choosing the
 * variant. The static starters put either a mobile number or a WeChat login form into the intent,
 * along with fromType. readIntentExtras reads one of them back according to fromType, and
 * setupViews uses it to prefill the field, set the title and set the next button's starting state.
 * Pressing next opens an image verification dialog. On success, the dialog hands the mobile
 * number, the form, its data string and fromType to EntryInputVerifyCodeActivity.
 */
package la.xinghui.hailuo.ui.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.Validator;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.service.LoginService;
import la.xinghui.hailuo.entity.event.UserSetPwdFromProfileEvent;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.PhoneEditText;
import la.xinghui.hailuo.ui.view.dialog.ImageVerifyCodeDialog;

import org.greenrobot.eventbus.Subscribe;

public class EntryFillMobileActivity extends EntryBaseActivity {

    /**
     * Read only when fromType is 4. Otherwise it stays null and is passed on as null.
     */
    private LoginService.WechatLoginForm wechatLoginForm;
    /**
     * Read only for fromType 3, 5, 6 or 7, and null for any other value.
     */
    private String mobileFromIntent;

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;

    @BindView(R.id.loginMobile)
    PhoneEditText loginMobile;

    @BindView(R.id.mobileDescView)
    TextView mobileDescView;

    @BindView(R.id.mobileTitleView)
    TextView mobileTitleView;

    @BindView(R.id.nextBtn)
    RoundTextView nextBtn;

    private void showImageVerifyDialog() {
        // Passes the field's current number and 0 to the dialog. Touching outside does not close
        // it.
        ImageVerifyCodeDialog imageVerifyCodeDialog = new ImageVerifyCodeDialog(this, loginMobile.getTextString(), 0);
        imageVerifyCodeDialog.setCanceledOnTouchOutside(false);
        imageVerifyCodeDialog.setListener(new ImageVerifyCodeDialog.ImageVerifyCodeListener() {
            @Override
            public void onStart() {
                // The progress dialog shown here is hidden again in onComplete.
                showProgressDialog();
            }

            @Override
            public void onSuccess(int code, String data) {
                // wechatLoginForm is null unless fromType is 4, and fromType is forwarded
                // unchanged.
                EntryInputVerifyCodeActivity.startWithWechat(context, loginMobile.getTextString(), wechatLoginForm, data, fromType);
            }

            @Override
            public void onComplete() {
                hideProgress();
            }
        });
        imageVerifyCodeDialog.show();
    }

    /**
     * Pairs with readIntentExtras, which reads the mobile extra only for fromType 3, 5, 6 or 7, so
     * any other value drops it.
     */
    public static void startWithMobile(Context context, String mobile, int fromType) {
        Intent intent = new Intent(context, EntryFillMobileActivity.class);
        intent.putExtra("LOGIN_MOBILE", mobile);
        intent.putExtra("FROM_TYPE", fromType);
        context.startActivity(intent);
    }

    /**
     * The form extra is read back only for fromType 4 and is ignored with any other value.
     */
    public static void startWithWechat(Context context, LoginService.WechatLoginForm wechatLoginForm, int fromType) {
        Intent intent = new Intent(context, EntryFillMobileActivity.class);
        intent.putExtra("LOGIN_WECHAT_DATA", wechatLoginForm);
        intent.putExtra("FROM_TYPE", fromType);
        context.startActivity(intent);
    }

    private void setupViews() {
        headerLayout.hideBottomLine();
        headerLayout.showBackButton();
        // Each branch sets the title and the button's starting state. The text watcher added at
        // the end keeps the button in step with later edits.
        if (fromType == 4) {
            mobileTitleView.setText("绑定手机号");
            setLoginButtonEnabled(nextBtn, false);
        } else if (fromType == 3) {
            // The text is set before the watcher is attached, so the watcher does not see it and
            // the check is made here instead. A null or empty number leaves the field blank and
            // the button off.
            if (!TextUtils.isEmpty(mobileFromIntent)) {
                loginMobile.setText(mobileFromIntent);
                if (Validator.isMobile(loginMobile.getTextString())) {
                    setLoginButtonEnabled(nextBtn, true);
                } else {
                    // An invalid number stays editable, and focus moves to the field so it can be
                    // corrected.
                    loginMobile.requestFocus();
                    setLoginButtonEnabled(nextBtn, false);
                }
            } else {
                setLoginButtonEnabled(nextBtn, false);
            }
            mobileTitleView.setText("忘记密码");
        } else if (fromType == 5) {
            // For fromType 5, 6 and 7 the number is shown in color Y2 with editing disabled. The
            // button is enabled without checking the number with Validator.isMobile.
            loginMobile.setText(mobileFromIntent);
            loginMobile.setTextColor(getResources().getColor(R.color.Y2));
            mobileTitleView.setText("验证手机号");
            loginMobile.setEnabled(false);
            setLoginButtonEnabled(nextBtn, true);
        } else if (fromType == 6) {
            loginMobile.setText(mobileFromIntent);
            loginMobile.setTextColor(getResources().getColor(R.color.Y2));
            loginMobile.setEnabled(false);
            setLoginButtonEnabled(nextBtn, true);
            mobileTitleView.setText("忘记密码");
        } else if (fromType == 7) {
            loginMobile.setText(mobileFromIntent);
            loginMobile.setTextColor(getResources().getColor(R.color.Y2));
            loginMobile.setEnabled(false);
            setLoginButtonEnabled(nextBtn, true);
            mobileTitleView.setText("验证手机号");
        } else {
            setLoginButtonEnabled(nextBtn, false);
        }
        loginMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit. A valid number hides the keyboard and enables next, and
                // anything else disables it, so deleting one digit of a valid number turns the
                // button off again.
                if (Validator.isMobile(loginMobile.getTextString())) {
                    SoftInputUtils.hideSoftInput(context, loginMobile);
                    setLoginButtonEnabled(nextBtn, true);
                    return;
                }
                setLoginButtonEnabled(nextBtn, false);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 2131559070;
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
        // the WeChat binding flow passes a login form, the others a mobile number
        if (fromType == 4) {
            this.wechatLoginForm = getIntent().getParcelableExtra("LOGIN_WECHAT_DATA");
        } else if (fromType == 5 || fromType == 3 || fromType == 6 || fromType == 7) {
            this.mobileFromIntent = getIntent().getStringExtra("LOGIN_MOBILE");
        }
    }

    @OnClick({R.id.nextBtn})
    public void onViewClicked(View v) {
        // nextBtn is the only view wired to this handler, so this check passes for every click it
        // receives.
        if (v.getId() == R.id.nextBtn) {
            showImageVerifyDialog();
        }
    }
}

/*
 * Lets the user set a password. The next button is enabled only while the typed text passes
 * Validator.isPassword. A tap sends the text through LoginService.setPwd, and on success the
 * activity closes and navigateAfterSetPwd picks the next step from fromType. Callers supply the
 * mobile number, fromType and an optional WeChat form as intent extras, and readIntentExtras reads
 * them.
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
import la.xinghui.hailuo.api.service.LoginService;
import la.xinghui.hailuo.entity.event.UserSetPwdFromProfileEvent;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class EntrySetPwdActivity extends EntryBaseActivity {
  @BindView(R.id.header_layout)
  HeaderLayout headerLayout;
  @BindView(R.id.pwd_title_view)
  TextView pwdTitleView;
  @BindView(R.id.pwd)
  EditText pwd;

  @BindView(R.id.next_btn)
  RoundTextView nextBtn;
  @BindView(R.id.pwd_eye_icon)
  ImageView pwdEyeIcon;

  /**
   * Passed on to the password login screen when fromType is 3.
   */
  private String mobile;
  private LoginService.WechatLoginForm wechatLoginForm;


  /**
   * Three routes follow from fromType. For 3, the stored token and its saved time are cleared and
   * the user is sent to password login with the mobile number. For 5 or 6, an event is posted. Any
   * other value continues registration with the WeChat form, which may be null.
   */
  private void navigateAfterSetPwd() {
    if (fromType == 3) {
      AppPreferences.ofCurrentUser(context).setUserToken(null);
      AppPreferences.createDefault(context).setTokenSavedTime(0);
      Intent intent = new Intent(context, EntryLoginByPwdActivity.class);
      intent.putExtra("LOGIN_MOBILE", mobile);
      // FLAG_ACTIVITY_CLEAR_TOP brings an existing login screen to the top and removes the
      // activities above it from the stack.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      context.startActivity(intent);
    } else if (fromType == 5 || fromType == 6) {
      EventBus.getDefault().post(new UserSetPwdFromProfileEvent());
    } else {
      EntryRegisterContinueActivity.start(this, wechatLoginForm);
    }
  }

  public static void start(Context context, String mobile, int fromType) {
    Intent intent = new Intent(context, EntrySetPwdActivity.class);
    intent.putExtra("LOGIN_MOBILE", mobile);
    intent.putExtra("FROM_TYPE", fromType);
    context.startActivity(intent);
  }

  /**
   * The WeChat extra is added only when it is non-null, so readIntentExtras then gets null.
   */
  public static void startWithWechat(Context context, String mobile, int fromType, LoginService.WechatLoginForm wechatLoginForm) {
    Intent intent = new Intent(context, EntrySetPwdActivity.class);
    intent.putExtra("LOGIN_MOBILE", mobile);
    intent.putExtra("FROM_TYPE", fromType);
    if (wechatLoginForm != null) {
      intent.putExtra("LOGIN_WECHAT_DATA", wechatLoginForm);
    }
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.entry_activity_set_pwd;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @SuppressLint("CheckResult")
  private void initView() {
    headerLayout.hideBottomLine();
    headerLayout.showBackButton();
    pwdTitleView.setText("设置密码");
    // fromType 6 labels the button for changing a password. Every other value labels it for
    // registration.
    if (fromType == 6) {
      nextBtn.setText(getString(R.string.btn_profile_modifypwd_text));
    } else {
      nextBtn.setText(getString(R.string.btn_register));
    }
    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    // The button starts disabled. It then follows Validator.isPassword for each text value emitted
    // by RxTextView.textChanges(pwd).
    setLoginButtonEnabled(nextBtn, false);
    RxTextView.textChanges(pwd)
            .map(s -> {
              return Validator.isPassword(s.toString());
            })
            .subscribe(this::updateNextButton);
  }

  private void updateNextButton(Boolean validate) throws Exception {
    setLoginButtonEnabled(nextBtn, validate);
  }

  /**
   * The activity finishes before navigating. A success toast is shown only for fromType 3, 5 or 6,
   * not during plain registration.
   */
  private void onPwdSetSuccess(ResponseBody response) throws Exception {
    finish();
    if (fromType == 5 || fromType == 3 || fromType == 6) {
      ToastUtils.showToast(context, "密码设置成功");
    }
    navigateAfterSetPwd();
  }

  /**
   * The subscription is added to disposables, and failures go to ErrorAction.
   */
  private void submitPwd() {
    // The password is read at the moment of the tap, and the request runs through RxUtils.io_main.
    disposables.add(RestClient.getInstance().getLoginService().setPwd(pwd.getText().toString())
            .compose(RxUtils.io_main())
            .subscribe(this::onPwdSetSuccess, new ErrorAction(context)));
  }

  @OnClick(R.id.next_btn)
  public void onViewClicked() {
    submitPwd();
  }

  @OnClick(R.id.pwd_eye_icon)
  public void togglePwdEyeIcon() {
    // The selected state means the password is shown as plain text. Deselecting masks it again.
    pwdEyeIcon.setSelected(!pwdEyeIcon.isSelected());
    if (pwdEyeIcon.isSelected()) {
      pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    } else {
      pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    // Moves the cursor to the end of the text after the transformation method changes.
    pwd.setSelection(pwd.getText().length());
  }

  @Override
  protected void readIntentExtras() {
    super.readIntentExtras();
    // Reads the mobile number and WeChat form after super has handled its own extras. The WeChat
    // form stays null when the extra is absent.
    mobile = getIntent().getStringExtra("LOGIN_MOBILE");
    wechatLoginForm = getIntent().getParcelableExtra("LOGIN_WECHAT_DATA");
  }
}

/*
 * Drives the first login screen, where the user can enter a mobile number and pass an image
 * captcha to reach code entry, switch to password login, or sign in through WeChat. For WeChat,
 * the Umeng SDK fetches the user's profile, and onComplete maps it into a WechatLoginForm.
 * loginWithWechat then posts that form to the login service. A successful reply goes to
 * handleAuthorizeResult, while error code 100004 opens the mobile-binding screen instead.
 * onActivityResult forwards every activity result to UMShareAPI so that the profile callbacks can
 * arrive.
 */
package la.xinghui.hailuo.ui.entry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.entity.ErrorResponse;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Validator;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UmengErrorCode;
import com.obleto.imageselector.utils.StatusBarUtils;

import java.util.Map;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LoginService;
import la.xinghui.hailuo.entity.response.AuthorizeResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.view.PhoneEditText;
import la.xinghui.hailuo.ui.view.dialog.ImageVerifyCodeDialog;

public class EntryLoginActivity extends EntryBaseActivity {

    @BindView(R.id.login_mobile)
    PhoneEditText loginMobile;
    @BindView(R.id.next_btn)
    RoundTextView nextBtn;

    /**
     * Starts the screen with no extras; the mobile field is prefilled from saved preferences
     * rather than from the intent.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, EntryLoginActivity.class));
    }

    /**
     * The listener's onStart shows the loading dialog. The error and cancel callbacks hide it
     * directly, and after onComplete the login request started by loginWithWechat hides it when
     * that request finishes.
     */
    private void fetchWechatPlatformInfo(final SHARE_MEDIA platform) {
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                showLoadingDialog();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Any key missing from the profile map leaves the matching form field null.
                String openId = map.get("openid");
                String unionid = map.get("unionid");
                String nickname = map.get("name");
                String genderStr = map.get("gender");
                String iconUrl = map.get("iconurl");
                LoginService.WechatLoginForm form = new LoginService.WechatLoginForm();
                form.unionid = unionid;
                form.openid = openId;
                form.city = map.get("city");
                form.country = map.get("country");
                form.province = map.get("province");
                // Falls back to the profile_image_url key when iconurl is empty or absent.
                if (TextUtils.isEmpty(iconUrl)) {
                    iconUrl = map.get("profile_image_url");
                }
                form.headimgurl = iconUrl;
                form.nickname = nickname;
                // Gender is matched against the app's own localized male and female strings:
                // select_male gives sex 1 and select_female gives sex 2. Any other value,
                // including null, leaves sex at its default.
                if (getResources().getString(R.string.select_male).equals(genderStr)) {
                    form.sex = 1;
                } else if (getResources().getString(R.string.select_female).equals(genderStr)) {
                    form.sex = 2;
                }
                loginWithWechat(form);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                hideProgress();
                // Only a "not installed" failure shows a toast, with a WeChat-specific text for
                // both WeChat targets and a generic one for other platforms. Every other error
                // just closes the progress dialog.
                if (throwable != null && UmengErrorCode.NotInstall.getMessage().equals(throwable.getMessage())) {
                    if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        ToastUtils.showToast(context, "还没有安装微信");
                    } else {
                        ToastUtils.showToast(context, "还没有安装该应用");
                    }
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                hideProgress();
            }
        });
    }

    private void showImageVerifyDialog() {
        // The dialog is built for the number currently typed and cannot be dismissed by a touch
        // outside. On success, that number and the captcha answer move on to the code-entry
        // screen.
        ImageVerifyCodeDialog dialog = new ImageVerifyCodeDialog(this, loginMobile.getTextString(), 0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new ImageVerifyCodeDialog.ImageVerifyCodeListener() {
            @Override
            public void onStart() {
               // onStart and onComplete bracket the captcha request with the progress dialog.
               showProgressDialog();
            }

            @Override
            public void onSuccess(int verifyId, String code) {
                EntryInputVerifyCodeActivity.start(context, loginMobile.getTextString(),
                        code, 1);
            }

            @Override
            public void onComplete() {
                hideProgress();
            }
        });
        dialog.show();
    }

    private void setupMobileInput() {
        // A saved number prefills the field and enables the button directly. The text watcher is
        // attached only afterwards, so it does not run for this setText.
        AppPreferences appPreferences = AppPreferences.createDefault(this);
        String phone = appPreferences.getUserMobile();
        if (!TextUtils.isEmpty(phone)) {
            loginMobile.setText(phone);
            setLoginButtonEnabled(nextBtn, true);
        }
        loginMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After every edit, the button is enabled only while the field's text passes
                // Validator.isMobile.
                setLoginButtonEnabled(nextBtn, Validator.isMobile(loginMobile.getTextString()));
            }
        });
    }

    private void onLoginResponse(LoginService.WechatLoginForm authData, AuthorizeResponse response) throws Exception {
        hideProgress();
        // WeChat login passes null for the mobile and the form as auth data, which is the reverse
        // of the password screen.
        handleAuthorizeResult(response, null, authData);
    }

    private void loginWithWechat(final LoginService.WechatLoginForm authData) {
        // RxUtils.io_main controls which threads the request runs and reports on, and
        // addDisposable registers the subscription.
        addDisposable(RestClient.getInstance().getLoginService().loginByWechat(authData)
                .compose(RxUtils.<AuthorizeResponse>io_main())
                .subscribe(response -> {
                    onLoginResponse(authData, response);
                }, new ErrorAction(context, false) {
                    @Override
                    public void failure(ErrorResponse error) {
                        // the account has no mobile number bound yet
                        if (error.code == 100004) {
                            EntryFillMobileActivity.startWithWechat(context, authData, 4);
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        // ErrorAction's own handling runs first, then the progress dialog is
                        // closed.
                        super.onError(ex);
                        hideProgress();
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the Umeng SDK cannot deliver the WeChat authorization result to
        // the listener in fetchWechatPlatformInfo.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatus(this);
        // setupMobileInput uses loginMobile and nextBtn, so it runs after super.onCreate.
        setupMobileInput();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_entry_login;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick({R.id.pwd_login_btn, R.id.next_btn, R.id.wechat_login_btn})
    public void onViewClicked(View view) {
        // pwd_login_btn passes along whatever is typed, valid or not. next_btn opens the captcha
        // dialog, and wechat_login_btn starts the WeChat profile fetch.
        switch (view.getId()) {
            case R.id.pwd_login_btn:
                EntryLoginByPwdActivity.start(context, loginMobile.getTextString());
                break;
            case R.id.next_btn:
                showImageVerifyDialog();
                break;
            case R.id.wechat_login_btn:
                fetchWechatPlatformInfo(SHARE_MEDIA.WEIXIN);
                break;
        }
    }

}

/*
 * Runs the login entry screen. The user picks third-party login on SHARE_MEDIA.WEIXIN or mobile
 * login, and each is allowed only while agreed is true. Third-party login first asks the Umeng SDK
 * for the user's profile and copies it into a WechatLoginForm. It then posts that form to the
 * login service and hands a successful response to handleAuthorizeResult. The loading dialog
 * opened when authorization starts is hidden on cancel, on SDK error, or when the server call
 * ends.
 */
package la.xinghui.hailuo.ui.entry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.entity.ErrorResponse;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.widget.NormalDialog;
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

public class EntryLoginNewActivity extends EntryBaseActivity {

    @BindView(R.id.check_btn)
    CheckBox checkBtn;

    @BindView(R.id.agreement_pre_txt)
    TextView agreementPreTxt;

    @BindView(R.id.agreement_txt)
    TextView agreementTxt;

    @BindView(R.id.ll_agreement)
    LinearLayout llAgreement;


    /**
     * Starts true and is then overwritten by the checkbox listener on each check change. Both
     * login handlers read it before going on.
     */
    private boolean agreed = true;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, EntryLoginNewActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatus(this);
        bindCheckListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void bindCheckListener() {
        checkBtn.setOnCheckedChangeListener((compoundButton, isChecked) -> agreed = isChecked);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_entry_activity;
    }


    @OnClick(R.id.login_by_wechat)
    public void loginByScanCard(View view) {
        // Bound to the login_by_wechat button. With agreement it starts authorization for
        // SHARE_MEDIA.WEIXIN; otherwise it only calls showNotAgreeDialog.
        if (agreed) {
            authorizeThirdParty(SHARE_MEDIA.WEIXIN);
        } else {
            showNotAgreeDialog();
        }
    }


    @OnClick(R.id.login_by_mobile)
    public void loginDirect(View view) {
        // Opens EntryLoginActivity without calling finish, so this screen stays below it.
        if (agreed) {
            EntryLoginActivity.start(this);
        } else {
            showNotAgreeDialog();
        }

    }

    @OnClick(R.id.agreement_txt)
    public void agreement(View view) {
    }


    private void showNotAgreeDialog() {
        // Builds a one-button dialog from two string resources and makes its button dismiss it.
        NormalDialog dialog = DialogUtils.getOneBtnDialog(this, getString(R.string.not_agree_community_service), getString(R.string.know_txt));
        dialog.setOnBtnClickL(dialog::dismiss);
    }


    private void authorizeThirdParty(final SHARE_MEDIA platform) {
        // getPlatformInfo reports back through the four callbacks below. onStart opens the loading
        // dialog, which the other paths later hide.
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                showLoadingDialog();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Reads profile values from the SDK's map by key. A missing key gives null, which
                // is copied into the form unchanged.
                String openid = data.get("openid");
                String unionid = data.get("unionid");
                String name = data.get("name");
                String gender = data.get("gender");
                String iconUrl = data.get("iconurl");
                // login by wechat
                LoginService.WechatLoginForm form = new LoginService.WechatLoginForm();
                form.unionid = unionid;
                form.openid = openid;

                form.city = data.get("city");
                form.country = data.get("country");
                form.province = data.get("province");
                if (TextUtils.isEmpty(iconUrl)) {
                    // iconurl 为空时从 profile_image_url 获取
                    form.headimgurl = data.get("profile_image_url");
                } else {
                    form.headimgurl = iconUrl;
                }
                form.nickname = name;
                // The gender text is compared with the male and female string resources: the male
                // text gives sex 1, the female text gives 2, and anything else leaves sex
                // unassigned.
                if (getResources().getString(R.string.umeng_socialize_male).equals(gender)) {
                    form.sex = 1;
                } else if (getResources().getString(R.string.umeng_socialize_female).equals(gender)) {
                    form.sex = 2;
                }
                // The loading dialog stays open here and is hidden once the server call in
                // wechatLogin returns.
                wechatLogin(form);

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                hideProgress();
                // Only the not-installed error gets a toast, with one text for WEIXIN and
                // WEIXIN_CIRCLE and another for other platforms. Other errors just close the
                // loading dialog.
                if (t != null && UmengErrorCode.NotInstall.getMessage().equals(t.getMessage())) {
                    if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        ToastUtils.showToast(context, "还没有安装微信");
                    } else {
                        ToastUtils.showToast(context, "还没有安装该应用");
                    }
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                hideProgress();
            }
        });

    }


    private void wechatLogin(LoginService.WechatLoginForm form) {
        // Adds the subscription to disposables, so it is tracked with the activity's other
        // requests.
        disposables.add(RestClient.getInstance().getLoginService()
                .loginByWechat(form)
                .compose(RxUtils.io_main())
                .subscribe(response -> {
                    hideProgress();
                    handleAuthorizeResult(response, null, form);
                }, new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        EntryLoginNewActivity.this.hideProgress();
                    }

                    @Override
                    public void failure(ErrorResponse errorResponse) {
                        // Code 100004 is the only failure handled here. It opens
                        // EntryFillMobileActivity with the same form and the value 4; other codes
                        // get no handling in this override.
                        if (errorResponse.code == 100004) {
                            EntryFillMobileActivity.startWithWechat(EntryLoginNewActivity.this.context, form, 4);
                        }

                    }
                }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI so that the authorization started by getPlatformInfo
        // can reach its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

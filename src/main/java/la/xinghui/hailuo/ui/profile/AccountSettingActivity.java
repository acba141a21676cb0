/*
 * Shows the account settings screen, with rows for the phone number, the password state and the
 * WeChat binding. On create it shows the locally stored mobile number right away, then fetches the
 * login user summary; the response is saved through UserSessionHelper in doOnNext before
 * showAccountInfo fills the rows. setPwdState and setWechatState each set a row's text and its
 * click handler together, so tapping a row always matches the last known state. Binding WeChat
 * goes through Umeng's getPlatformInfo, whose callback builds a WechatLoginForm and passes it to
 * bindWechat. A UserSetPwdFromProfileEvent on the EventBus switches the password row to the set
 * state.
 */
package la.xinghui.hailuo.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UmengErrorCode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LoginService;
import la.xinghui.hailuo.entity.event.UserSetPwdFromProfileEvent;
import la.xinghui.hailuo.entity.response.AuthorizeResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.entry.EntryChangePwdActivity;
import la.xinghui.hailuo.ui.entry.EntryFillMobileActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SettingItemView;
import la.xinghui.hailuo.util.UserSessionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountSettingActivity extends BaseActivity {

  @BindView(R.id.header_layout)
  HeaderLayout headerLayout;
  @BindView(R.id.mobile_view)
  SettingItemView mobileView;
  @BindView(R.id.set_pwd_view)
  SettingItemView setPwdView;
  @BindView(R.id.bind_wechat_view)
  SettingItemView bindWechatView;

  /**
   * Request code handed to EntryFillMobileActivity; onActivityResult here does not check it, and
   * the password row is instead updated through onSetPwdEvent.
   */
  private static final int REQUEST_SET_PWD = 5;


  public static void start(Context context) {
    Intent intent = new Intent(context, AccountSettingActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131558436);
    ButterKnife.bind(this);
    // Registered here and unregistered in onDestroy, so onSetPwdEvent is only delivered while this
    // activity exists.
    EventBus.getDefault().register(this);

    // Shows the mobile number from local preferences before any network call returns, so the row
    // is filled even if loadAccountInfo fails.
    showMobile();
    initHeader();

    loadAccountInfo();
  }

  /**
   * Sends the form built in authWechat to the server. Both the success path (onBindWechatSuccess)
   * and the error path hide the loading dialog that onStart of the auth listener showed.
   */
  private void bindWechat(final LoginService.WechatLoginForm form) {
    Disposable disposable = RestClient.getInstance().getLoginService().bindWechat(form).observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(response -> {
          onBindWechatSuccess(response);
        }, new ErrorAction(context) {
          @Override
          public void onError(Throwable throwable) {
            hideProgress();
          }
        });
    // Added to the activity's disposables collection rather than left unreferenced.
    disposables.add(disposable);
  }

  /**
   * Runs saveAccountDetail inside doOnNext, so the account detail is stored before the same
   * response reaches showAccountInfo. A failure anywhere in the chain goes to ErrorAction and
   * leaves the rows as they were.
   */
  private void loadAccountInfo() {
    Disposable disposable = RestClient.getInstance().getLoginService().getLoginUserSummary()
        .doOnNext(authorizeResponse -> {
          saveAccountDetail(authorizeResponse);
        })
        .compose(RxUtils.<AuthorizeResponse>io_main())
        .subscribe(
            authorizeResponse -> showAccountInfo(authorizeResponse),
            new ErrorAction(context));
    disposables.add(disposable);
  }

  private void showMobile() {
    String mobile = AppPreferences.createDefault(context).getUserMobile();
    mobileView.setForwardText(mobile);
  }

  private void initHeader() {
    headerLayout.showBackButton();
    headerLayout.setTitle("账号设置");
  }

  private void showAccountInfo(AuthorizeResponse response) {
    // Expects response.detail to be non-null; both rows are driven from it.
    setPwdState(response.detail.hasPassword);
    setWechatState(response.detail.isBindWechat, response.detail.wechatNickname);
  }

  private void onBindWechatSuccess(LoginService.BindWechatResponse response) throws Exception {
    hideProgress();
    setWechatState(true, response.wechatNickname);
    ToastUtils.showToast(context, "绑定微信成功！");
  }

  private void saveAccountDetail(AuthorizeResponse response) throws Exception {
    UserSessionHelper.saveUserAccount(context, response.detail);
  }

  @OnClick(R.id.delete_btn)
  public void onViewClicked() {
    AccountDestroyActivity.start(context);
  }

  /**
   * Once bound, tapping the row only shows a toast and does not start a new auth.
   */
  private void onBoundWechatClick(View view) {
    ToastUtils.showToast(context, "已绑定微信");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  private void onBindWechatClick(View view) {
    authWechat(SHARE_MEDIA.WEIXIN);
  }

  private void onChangePwdClick(View view) {
    EntryChangePwdActivity.launch(context);
  }

  private void onSetPwdClick(View view) {
    String mobile = AppPreferences.createDefault(context).getUserMobile();
    EntryFillMobileActivity.startWithMobile(context, mobile, REQUEST_SET_PWD);
  }

  @Subscribe
  public void onSetPwdEvent(UserSetPwdFromProfileEvent event) {
    setPwdState(true);
  }

  /**
   * For example, bound=true with nickname "Tom" shows "已绑定Tom", and an empty or null nickname
   * shows just "已绑定". When not bound, the text is "未绑定" and a tap starts the WeChat auth. The
   * listener is replaced on every call, so the row's action follows the latest state.
   */
  private void setWechatState(boolean bound, String nickname) {
    if (bound) {
      if (TextUtils.isEmpty(nickname)) {
        bindWechatView.setForwardText("已绑定");
      } else {
        bindWechatView.setForwardText("已绑定" + nickname);
      }
      bindWechatView.setOnClickListener(this::onBoundWechatClick);
    } else {
      bindWechatView.setForwardText("未绑定");
      bindWechatView.setOnClickListener(this::onBindWechatClick);
    }
  }

  /**
   * With a password, the row reads "修改密码", has no right-hand text, and opens the change screen.
   * Without one, it reads "设置密码" and "未设置密码" and opens the fill-mobile flow with the stored
   * number.
   */
  private void setPwdState(boolean hasPassword) {
    if (hasPassword) {
      setPwdView.setForwardText("");
      setPwdView.setLabelTxt("修改密码");
      setPwdView.setOnClickListener(this::onChangePwdClick);
    } else {
      setPwdView.setForwardText("未设置密码");
      setPwdView.setLabelTxt("设置密码");
      setPwdView.setOnClickListener(this::onSetPwdClick);
    }
  }

  /**
   * Umeng calls onStart first, which shows the loading dialog, and then exactly one of onComplete,
   * onCancel or onError. Every path hides that dialog: directly in onCancel and onError, or
   * through bindWechat in onComplete.
   */
  private void authWechat(SHARE_MEDIA share_media) {
    UMShareAPI.get(this).getPlatformInfo(this, share_media, new UMAuthListener() {

      @Override
      public void onCancel(SHARE_MEDIA platform, int action) {
        hideProgress();
      }

      @Override
      public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        String openid = data.get("openid");
        String unionid = data.get("unionid");
        String name = data.get("name");
        String sex = data.get("gender");
        String iconurl = data.get("iconurl");
        LoginService.WechatLoginForm form = new LoginService.WechatLoginForm();
        form.unionid = unionid;
        form.openid = openid;
        form.city = data.get("city");
        form.country = data.get("country");
        form.province = data.get("province");

        // Uses "iconurl" for the avatar and falls back to "profile_image_url" when it is empty.
        if (TextUtils.isEmpty(iconurl)) {
          form.headimgurl = data.get("profile_image_url");
        } else {
          form.headimgurl = iconurl;
        }
        form.nickname = name;
        // Maps the gender text by comparing it with two string resources: a match on the first
        // gives 1, a match on the second gives 2, and any other value leaves form.sex at its
        // default.
        if (getResources().getString(2131821494).equals(sex)) {
          form.sex = 1;
        } else if (getResources().getString(2131821488).equals(sex)) {
          form.sex = 2;
        }
        bindWechat(form);
      }

      @Override
      public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
        // Only the not-installed error gets a message, split between WeChat (either WEIXIN or
        // WEIXIN_CIRCLE) and other platforms. Any other error, or a null throwable, just closes
        // the dialog.
        hideProgress();
        if (throwable != null) {
          if (UmengErrorCode.NotInstall.getMessage().equals(throwable.getMessage())) {
            if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
              ToastUtils.showToast(context, "还没有安装微信");
            } else {
              ToastUtils.showToast(context, "还没有安装该应用");
            }
          }
        }
      }

      @Override
      public void onStart(SHARE_MEDIA platform) {
        showLoadingDialog();
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards activity results to UMShareAPI so that the Umeng auth flow receives the platform's
    // reply.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

}

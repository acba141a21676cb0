/*
 * Collects a display name and an avatar during registration, sends them to the profile service,
 * and then stores the returned account data and moves on to the next screen. A tap on next runs
 * goNext, which checks the input and calls uploadAvatar. That method either uses the locally
 * picked image or downloads the WeChat head image or the default avatar into the cache.
 * updateProfile then uploads that file to LeanCloud, fills profileForm from the uploaded file in
 * buildProfileForm, and calls updateNameAndAvatar, whose response goes to onProfileUpdated. The
 * fields avatarPath, defaultAvatarUrl and wechatLoginForm are shared by these steps, and
 * onActivityResult changes the first two.
 */
package la.xinghui.hailuo.ui.entry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.avos.avoscloud.AVFile;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.NetworkUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.NormalDialog;
import com.tencent.bugly.crashreport.CrashReport;
import com.obleto.imageselector.ImageSelector;
import com.obleto.imageselector.utils.FileUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LoginService;
import la.xinghui.hailuo.api.service.UserProfileService;
import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.model.UserUpdateProfile;
import la.xinghui.hailuo.entity.response.UpdateUserProfileResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.service.PushManager;
import la.xinghui.hailuo.service.UserRecordHelper;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class EntryRegisterContinueActivity extends EntryBaseActivity {
  @BindView(R.id.header_layout)
  HeaderLayout headerLayout;
  @BindView(R.id.ic_add)
  ImageView icAddView;

  @BindView(R.id.user_avatar)
  SimpleDraweeView userAvatar;
  @BindView(R.id.login_name)
  EditText loginName;
  @BindView(R.id.camera_icon_tv)
  TextView cameraIconTv;

  /**
   * A single instance is reused across attempts, and buildProfileForm overwrites its avatar and
   * name each time. Once an attempt has set avatar, the avatar check in goNext passes on every
   * later tap.
   */
  private UserProfileService.ProfileForm profileForm = new UserProfileService.ProfileForm();
  /**
   * Local file to upload. It is set by the image picker or by a successful download, and cleared
   * when the default avatar is chosen.
   */
  private String avatarPath;
  /**
   * Read from the "LOGIN_WECHAT_DATA" extra in onCreate. It is null when the screen was started
   * without WeChat data.
   */
  private LoginService.WechatLoginForm wechatLoginForm;
  /**
   * Set only when onActivityResult receives result code -9.
   */
  private String defaultAvatarUrl;

  public static void start(Context context, LoginService.WechatLoginForm wechatLoginForm) {
    Intent intent = new Intent(context, EntryRegisterContinueActivity.class);
    intent.putExtra("LOGIN_WECHAT_DATA", wechatLoginForm);
    context.startActivity(intent);
  }

  private void initView() {
    headerLayout.showBackButton();
    headerLayout.setTitle("基本信息");
    // A WeChat user sees the WeChat head image, with the add and camera hints hidden. Tapping the
    // avatar still opens the picker.
    if (wechatLoginForm != null) {
      icAddView.setVisibility(View.GONE);
      cameraIconTv.setVisibility(View.GONE);
      userAvatar.setImageURI(wechatLoginForm.headimgurl);
    }
  }

  /**
   * Runs once for each AVFile emitted by the upload. The file's object id becomes the avatar key
   * and its URL the value. The name is read from the EditText at this moment, and RxUtils.just
   * wraps the form so the next flatMap can chain on it.
   */
  private ObservableSource<UserProfileService.ProfileForm> buildProfileForm(AVFile file) throws Exception {
    profileForm.avatar = new Tuple();
    profileForm.avatar.key = file.getObjectId();
    profileForm.avatar.value = file.getUrl();
    profileForm.name = loginName.getText().toString();
    return RxUtils.just(profileForm);
  }

  private void onProfileUpdated(UpdateUserProfileResponse response) {
    // The user id goes into the default preferences first. The per-user values and the chat, user
    // record and push setup follow.
    AppPreferences.createDefault(this).setUserId(response.detail.userId);
    UserUpdateProfile userSummary = response.detail;
    // True only when the status equals Verified.
    boolean isVerified = userSummary.userStatus == UserAccount.UserStatus.Verified;
    QNFile cardFile = userSummary.card;
    // The card image URL is saved only when both the card and its fileUrl are non-null.
    if (cardFile != null && cardFile.fileUrl != null) {
      AppPreferences.ofCurrentUser(context).setMyUploadCardImgUrl(response.detail.card.fileUrl);
    }
    AppPreferences.ofCurrentUser(this).putBoolean("USER_IS_VERIFIED", isVerified);
    AppPreferences.ofCurrentUser(this).putString("MY_CARD_UPLOAD_STATUS", ((UserSummary) response.detail).cardStatus.name());
    ChatManager.getInstance().setupManagerWithUserId(response.detail.userId);
    AppPreferences.ofCurrentUser(context).setUserPrivacy(response.detail.privacyView);
    UserRecordHelper.saveUser(response.detail);
    PushManager.getInstance().subscribeCurrentUser();
    AppPreferences.createDefault(context).putBoolean("IS_NOT_SHOW_MASK", false);

    // A user who already has a lecture goes to the main screen. Otherwise they are sent to choose
    // a free lecture.
    if (response.isLearnLecture) {
      MainActivity.startMainActivity(EntryRegisterContinueActivity.this);
    } else {
      ChooseFreeLectureActivity.start(EntryRegisterContinueActivity.this);
    }
  }

  private void uploadAvatar() {
    // The progress dialog is hidden by onError, by onComplete, or by the download-failure branch.
    showProgressDialogWithText("正在上传用户图像，请稍后...");

    // A picked image is uploaded directly. Otherwise the WeChat head image is downloaded if there
    // is one, and if not, defaultAvatarUrl is. For example, a WeChat user who picked nothing gets
    // url = headimgurl. The head image also wins over a chosen default.
    if (this.avatarPath != null) {
      updateProfile();
    } else {
      String url = defaultAvatarUrl;
      if (wechatLoginForm != null && wechatLoginForm.headimgurl != null) {
        url = wechatLoginForm.headimgurl;
      }
      // The image is saved to a new cache path, and onResult gets that path, or null on failure.
      FileUtils.downloadImageAndNotify(context, url, new FileUtils.SaveCallback2(FileUtils.newCacheImagePath(context)) {
        @Override
        public void onResult(String path) {
          if (path != null) {
            avatarPath = path;
            updateProfile();
          } else {
            hideProgress();
            // runOnUiThread makes the toast run on the main thread, whichever thread delivers
            // onResult.
            runOnUiThread(() -> {
              showDownloadFailedToast();
            });
          }
        }

        private void showDownloadFailedToast() {
          ToastUtils.showToast(context, "图像下载失败，请检查网络连接");
        }
      }, false);
    }
  }

  /**
   * The upload and the profile request run on the io scheduler, and results are handled on the
   * main thread. The returned Disposable is not stored.
   */
  @SuppressLint("CheckResult")
  private void updateProfile() {
    RxUtils.createLeancloudFileObservable(context, avatarPath, false)
            .flatMap(this::buildProfileForm)
            .flatMap(f -> {
              return (RestClient.getInstance().getUserProfileService().updateNameAndAvatar(f));
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onProfileUpdated, new ErrorAction(context) {
              @Override
              public void onError(Throwable throwable) {
                // Failures are reported to Bugly only while a network is connected. Offline
                // failures just show the toast.
                if (NetworkUtils.isNetworkConnected(context)) {
                  CrashReport.postCatchedException(throwable);
                }
                ToastUtils.showToast(context, "上传失败！");
                hideProgress();
              }
            }, this::hideProgress);
  }


  @Override
  protected int getLayoutId() {
    return R.layout.entry_activity_continue_register;
  }

  /**
   * The selection comes back through onActivityResult with ImageSelector.REQUEST_CODE.
   */
  @OnClick(R.id.user_avatar)
  public void setUserAvatar(View view) {
    ImageSelector.getInstance()
            .start(EntryRegisterContinueActivity.this);
  }

  @OnClick(R.id.next_btn)
  public void goNext(View view) {
    String tipText = getString(R.string.input_username);
    // A non-empty name is required. A missing avatar also blocks and replaces the tip, so an empty
    // name with no avatar shows avatar_not_choose.
    boolean canGo = !TextUtils.isEmpty(this.loginName.getText());
    // The avatar counts as missing only when no form avatar, no local path, no default URL and no
    // WeChat head image URL exist.
    if (this.profileForm.avatar == null && this.avatarPath == null && this.defaultAvatarUrl == null) {
      if (this.wechatLoginForm == null || TextUtils.isEmpty(this.wechatLoginForm.headimgurl)) {
        canGo = false;
        tipText = getString(R.string.avatar_not_choose);
      }
    }
    if (!canGo) {
      final NormalDialog normalDialog = DialogUtils.getOneBtnDialog(this, tipText, getString(R.string.i_know));
      normalDialog.setOnBtnClickL(() -> {
        normalDialog.dismiss();
      });
    } else {
      uploadAvatar();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (requestCode == ImageSelector.REQUEST_CODE) {
        icAddView.setVisibility(View.GONE);
        cameraIconTv.setVisibility(View.GONE);
        ArrayList<String> images = data.getStringArrayListExtra("extra_result_items");
        List<String> localUrls = new ArrayList<>();
        for (String path : images) {
          localUrls.add("file:///" + path);
        }
        avatarPath = images.get(0);
        FrescoImageLoader.displayImage(userAvatar, localUrls.get(0));
      }
    } else if (resultCode == -9) {
      // The default avatar was picked instead of an image
      defaultAvatarUrl = "http://cdn.example/icon_default_avatar_2.png";
      // Clearing the path makes uploadAvatar download an image instead of uploading a picked one.
      avatarPath = null;
      icAddView.setVisibility(View.GONE);
      cameraIconTv.setVisibility(View.GONE);
      FrescoImageLoader.displayImage(userAvatar, "http://cdn.example/icon_default_avatar_2.png");
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The WeChat form must be read before initView, which decides on it whether to show the WeChat
    // avatar.
    if (getIntent() != null) {
      wechatLoginForm = getIntent().getParcelableExtra("LOGIN_WECHAT_DATA");
    }
    initView();
  }
}

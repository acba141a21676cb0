/*
 * Settings screen. onCreate inflates the layout, binds views, fills in the cache size, the app
 * version and the Wi-Fi-only download switch, then sets up the header. Each tap handler is reached
 * through the binding's click listeners and either opens another screen, checks for updates,
 * clears the cache or logs out. Logout asks the server to end the session when a token is stored
 * and then closes the chat client. Only in that close callback does it wipe stored credentials,
 * stop the playback and download services, and restart at the login screen in a fresh task.
 */
package la.xinghui.hailuo.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.filedownload.DownloadManager;
import la.xinghui.hailuo.filedownload.function.DownloadService;
import la.xinghui.hailuo.helper.UpdateChecker;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.service.PushManager;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.entry.EntryLoginActivity;
import la.xinghui.hailuo.ui.profile.edit.AllPrivacySettingActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SettingItemView;
import la.xinghui.hailuo.ui.view.SwitchButton;
import la.xinghui.hailuo.util.FileSizeFormatter;

public class ProfileSettingActivity extends BaseActivity {

  @BindView(R.id.header_layout)
  HeaderLayout headerLayout;
  @BindView(R.id.tv_cache_indicator)
  TextView cacheIndicator;
  @BindView(R.id.tv_about_us_desc)
  TextView aboutUsDesc;
  @BindView(R.id.switch_wifi_download)
  SettingItemView onlyDownloadInWifi;

  /**
   * Takes an Activity context, so the plain startActivity call needs no new-task flag.
   */
  public static void start(Activity context) {
    Intent i = new Intent(context, ProfileSettingActivity.class);
    context.startActivity(i);
  }

  /**
   * Reads the bound views, so it must run after ButterKnife.bind.
   */
  private void loadSettings() {
    cacheIndicator.setText(FileSizeFormatter.getCacheSizeText(context));
    aboutUsDesc.setText(Utils.getVersion(context));
    // The switch starts from the current user's stored preference. The listener is attached only
    // after that value is applied, so setting the initial state does not call onWifiSwitchChanged.
    boolean onlyDownload = AppPreferences.ofCurrentUser(context).isOnlyDownloadInWifi();
    onlyDownloadInWifi.setSwitchChecked(onlyDownload);
    onlyDownloadInWifi.setSwitchChangeListener((view, state) -> onWifiSwitchChanged(view, state));
  }

  private void initHeader() {
    headerLayout.showBackButton();
    headerLayout.setTitle(2131821404);
  }

  /**
   * Writes the choice to the current user's preferences and also pushes it to the download
   * manager, so the stored value and the running manager agree.
   */
  private void onWifiSwitchChanged(SwitchButton switchButton, boolean isChecked) {
    AppPreferences.ofCurrentUser(context).setOnlyDownloadInWifi(isChecked);
    DownloadManager.getInstance(context).setWifiOnly(isChecked);
  }

  @OnClick
  public void aboutUs(View view) {
    AboutUsActivity.start(this);
  }

  @OnClick
  public void checkUpdate(View view) {
    UpdateChecker checker = new UpdateChecker(context);
    checker.checkUpdate(true);
  }

  @OnClick
  public void clearCache(View view) {
    FileSizeFormatter.clearCache(context);
    // The label is set straight to "0K" rather than re-measuring the cache after clearing. The
    // toast then reports that the cache was cleared.
    cacheIndicator.setText("0K");
    ToastUtils.showToast(this, "清理缓存成功!");
  }

  @OnClick
  public void contactUs(View view) {
    ContactUsActivity.start(this);
  }

  @OnClick
  public void logout(View view) {
    // The server logout runs only when a token is stored, on the io scheduler, and its result and
    // any error are both ignored. The local logout below therefore proceeds whatever the request
    // does.
    if (AppPreferences.createDefault(context).getUserToken() != null) {
      RestClient.getInstance().getLoginService()
          .logout("")
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(result -> { }, throwable -> { });
    }
    // Shows an "exiting" progress message, which hideProgress removes in the close callback.
    updateState("正在退出...", true);
    // Local state is cleared only once the chat client reports it has closed. The callback does
    // not check e, so a failed close still logs the user out.
    ChatManager.getInstance().closeWithCallback(new AVIMClientCallback() {
      @Override
      public void done(AVIMClient avimClient, AVIMException e) {
        hideProgress();
        PushManager.getInstance().resetSubscriptions();
        // Token, saved time and user id are reset on the default preferences, the same store the
        // token check above reads from.
        AppPreferences.createDefault(context).setUserToken(null);
        AppPreferences.createDefault(context).setTokenSavedTime(0L);
        AppPreferences.createDefault(context).setUserId(null);
        // Drops the in-memory image caches of the session that is ending.
        ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        //关闭语音播放服务
        unbindPlayService();
        context.stopService(new Intent(context, PlayService.class));
        //关闭下载服务
        context.stopService(new Intent(context, DownloadService.class));
        Intent intent = new Intent(ProfileSettingActivity.this, EntryLoginActivity.class);
        // NEW_TASK with CLEAR_TASK finishes every activity in the task, including this one, so
        // Back cannot return to the signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131559185);
    // Binding must come before loadSettings and initHeader, which use the bound views.
    ButterKnife.bind(this);
    loadSettings();
    initHeader();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @OnClick
  public void privacySetting(View view) {
    AllPrivacySettingActivity.start(context);
  }

  @OnClick
  public void setPwd(View view) {
    AccountSettingActivity.start(context);
  }
}

/*
 * Runs the launch screen: after a privacy check it asks the server for a newer app version, then
 * sends the user either to login or to the main screen, on the way possibly showing a cached
 * splash ad. The order is fixed: onCreate, checkPrivacyGuide, initialize, checkAppVersion, then
 * checkLoginAndNavigate, unless the update screen started with request 1234 takes over. With a
 * valid session, loadCachedSplash picks an ad from the local cache and shows it behind a 4-second
 * countdown, or goes to main after 1 second. At the same time loadSysConfig refreshes settings and
 * syncs the ad cache in the background, so those changes take effect on a later launch.
 */
package la.xinghui.hailuo.ui.entry;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVMixPushManager;
import com.avoscloud.leanchatlib.helper.QNImageLoader;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.view.TopCenterScaleType;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.utils.CornerUtils;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.DownloadItem;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.CommonServiceModel;
import la.xinghui.hailuo.api.service.StatsService;
import la.xinghui.hailuo.api.service.StatsService.SplashConfig;
import la.xinghui.hailuo.api.service.StatsService.SplashItem;
import la.xinghui.hailuo.api.service.StatsService.SysSettingsResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.service.bridge.BridgeEmpty;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.profile.AppUpdateActivity;
import la.xinghui.hailuo.ui.view.dialog.UserPricacyTipsDialog;
import la.xinghui.hailuo.util.UiUtils;
import la.xinghui.repository.cache.CacheStore;

public class EntrySplashActivity extends BaseActivity {
  private SimpleDraweeView splashImage;
  private View adContainer;
  private TextView countdownText;
  /**
   * Assigned only in showSplashAd, so it stays null when no ad is shown; onKeyDown checks for
   * null, while onSkipClicked and openSplashAction run only after an ad is on screen.
   */
  private Disposable countdownDisposable;

  private StatsService statsService;
  /**
   * Filled by initViews before any network call starts. syncSplashConfig uses both to size the
   * poster download URL.
   */
  private int screenWidth, imageHeight;

  /**
   * Returns the first index whose item is inside its start..end window right now and equals
   * newData, or -1 for a null list or no match. syncSplashConfig calls it with the server list, so
   * a cached item that the server dropped or that is out of its window counts as gone.
   */
  private int findActiveItemIndex(List<SplashItem> oldList, SplashItem newData) {
    if (oldList == null) {
      return -1;
    }
    for (int i = 0; i < oldList.size(); i++) {
      SplashItem item = oldList.get(i);
      if (item != null) {
        long now = System.currentTimeMillis();
        if (item.start <= now && now <= item.end && item.equals(newData)) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Same equality search as findActiveItemIndex but without the time check; null entries are
   * skipped and a null list gives -1.
   */
  private int findItemIndex(List<SplashItem> oldList, SplashItem newData) {
    if (oldList == null) {
      return -1;
    }
    for (int i = 0; i < oldList.size(); i++) {
      SplashItem item = oldList.get(i);
      if (item != null && item.equals(newData)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Runs only once the privacy guide is accepted. initViews must come before checkAppVersion
   * because the navigation it triggers touches the views and the size fields.
   */
  private void initialize() {
    statsService = RestClient.getInstance().getStatsService();
    initViews();
    checkAppVersion();
    if (SysUtils.isHuaweiPhone()) {
      AVMixPushManager.connectHMS(this);
    }
  }
  /**
   * Path taken when no ad can be shown: wait 1 second on the main thread, then open the main
   * screen; errors are ignored.
   */
  private void scheduleMainRedirect() {
    Disposable disp = Observable.timer(1000, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> {
          onSplashTimerFinished(result);
        }, ex -> {
        });
    disposables.add(disp);
  }

  /**
   * Final routing step, reached from checkAppVersion or from onActivityResult when an optional
   * update is declined.
   */
  private void checkLoginAndNavigate() {
    AppPreferences.createDefault(this).remove("IS_HIDE_WELCOME_PAGE");
    String token = AppPreferences.createDefault(this).getUserToken();
    String userId =  AppPreferences.createDefault(this).getUserId();
    // Any one of these marks the session as unusable: no token, an expired login, or the
    // placeholder id "default_id". Login then opens after 1 second.
    if (token == null || UiUtils.isLoginExpired() || userId.equals("default_id")) {
      Disposable disp = Observable.timer(1000, TimeUnit.MILLISECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(result -> {
            onLoginTimerFinished(result);
          }, ex -> {
          });
      disposables.add(disp);
    } else {
      // loadCachedSplash reads the cache synchronously before loadSysConfig starts, so ads
      // downloaded by this sync only appear on a later launch.
      loadCachedSplash();
      loadSysConfig();
    }
  }

  /**
   * When the stored flag is false, a dialog decides: confirm calls initialize, cancel does nothing
   * and the screen stays as it is.
   */
  private void checkPrivacyGuide() {
    boolean hasChecked = AppPreferences.createDefault(context).getBoolean("USER_PRIVACY_GUIDE_FA");
    if (hasChecked) {
      this.initialize();
    } else {
      new UserPricacyTipsDialog(context, () -> initialize(), () -> {
        //取消不做操作
      }).show();
    }
  }

  /**
   * Keeps the ad image about 2:3 (width to height) on the shorter screen side and caps its height
   * so 120dp remain below it. Example at 3x density (120dp = 360px): on 1080x1920 the image would
   * be 1620 high, but 1920 - 360 = 1560, so the height becomes 1560 and top-center scaling crops
   * the bottom. On 1080x2160 the limit is 1800, and the 1620 default is kept.
   */
  private void initViews() {
    adContainer = findViewById(R.id.ad_container);
    splashImage = findViewById(R.id.splash_image);
    countdownText = findViewById(R.id.tv_jump);
    countdownText.setBackground(CornerUtils.cornerDrawable(getResources().getColor(R.color.transparent3),
        PixelUtils.dp2px(4)
    ));
    screenWidth = ScreenUtils.getScreenWidth(context);
    int screenHeight = ScreenUtils.getScreenHeight(context);
    // Taking the smaller side keeps the width correct if the screen reports landscape.
    screenWidth = screenWidth > screenHeight ? screenHeight : screenWidth;
    imageHeight = (int) (screenWidth * 1.5f);
    int extraHeight = PixelUtils.dp2px(120);
    int canUsedHeight = ScreenUtils.getHeightWithVirtualKey(this) - extraHeight;
    if (imageHeight > canUsedHeight) {
      imageHeight = canUsedHeight;
      TopCenterScaleType topCenterScaleType = new TopCenterScaleType();
      splashImage.getHierarchy().setActualImageScaleType(topCenterScaleType);
      ViewGroup.LayoutParams imageParams = splashImage.getLayoutParams();
      imageParams.width = screenWidth;
      imageParams.height = imageHeight;
      splashImage.setLayoutParams(imageParams);
    }
    // Image and countdown stay hidden until showSplashAd has a file to show.
    splashImage.setVisibility(View.GONE);
    RelativeLayout.LayoutParams jumpLayoutParams = (RelativeLayout.LayoutParams) countdownText.getLayoutParams();
    jumpLayoutParams.setMargins(0, PixelUtils.dp2px(35), PixelUtils.dp2px(16), 0);
    countdownText.setVisibility(View.GONE);
  }

  // <editor-fold desc="LoadSettings">

  private void saveSysSettings(SysSettingsResponse settings) {
    // Every section is optional. A null section, null Integer or empty string leaves the earlier
    // stored value in place.
    if (settings.statsConfig != null) {
      AppPreferences.createDefault(context).putLong("stats_count", settings.statsConfig.count);
      if (settings.statsConfig.liveMinsPeriod != null) {
        AppPreferences.createDefault(context).putInt("liveMinsPeriod", settings.statsConfig.liveMinsPeriod);
      }
      if (settings.statsConfig.playbackMinsPeriod != null) {
        AppPreferences.createDefault(context).putInt("playbackMinsPeriod", settings.statsConfig.playbackMinsPeriod);
      }
      AppPreferences.createDefault(context).putLong("stats_count", settings.statsConfig.count);
    }
    if (settings.leanCloudConfig != null && !TextUtils.isEmpty(settings.leanCloudConfig.apiUrl)) {
      AppPreferences.createDefault(context).putString("LEANCLOUD_API_URL", settings.leanCloudConfig.apiUrl);
    }
    if (settings.sysConfig != null) {
      AppPreferences.createDefault(context).saveSysConfig(settings.sysConfig);
    }

    if (!TextUtils.isEmpty(settings.etiquette)) {
      AppPreferences.createDefault(context).putString("LECTURE_ETIQUETTE", settings.etiquette);
    }
  }

  private void onSysSettingsLoaded(SysSettingsResponse settings) throws Exception {
    syncSplashConfig(settings.splashConfig);
  }

  /**
   * Runs on the io scheduler. The settings are saved first, then the splash list is synced in the
   * same pass. Any error from the request or from either step ends the chain silently.
   */
  private void loadSysConfig() {
    statsService.getSysConfig()
        .doOnNext(res -> {
          saveSysSettings(res);
        })
        .doOnNext(res -> {
          onSysSettingsLoaded(res);
        })
        .observeOn(io.reactivex.schedulers.Schedulers.newThread())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(res -> { }, ex -> { });
  }
  // </editor-fold>

  // <editor-fold desc="CheckAppVersion">

  private void checkAppVersion() {
    // A 3-second timeout and the error branch both fall through to checkLoginAndNavigate, so a
    // slow or failing server never blocks launch.
    int versionCode = Utils.getVersionCode(context);
    Disposable checkVersionDisposable =
        RestClient.getInstance().getHomeService().checkVersion(2, versionCode)
        .timeout(3, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(result -> {
          // An update opens only when the server version is higher and it sends a download url;
          // the result is passed as "UPDATE_DATA" and handled in onActivityResult under request
          // code 1234.
          if (versionCode < result.version && !TextUtils.isEmpty(result.url)) {
            Intent uIntent = new Intent(context, AppUpdateActivity.class);
            uIntent.putExtra("UPDATE_DATA", result);
            startActivityForResult(uIntent, 1234);
          } else {
            checkLoginAndNavigate();
          }
        }, ex -> {
          checkLoginAndNavigate();
        });
    disposables.add(checkVersionDisposable);
  }
  // </editor-fold>

  // <editor-fold desc="LoadSplashAd">

  private void loadCachedSplash() {
    // Keeps only items inside their time window whose file exists and that the user has not tapped
    // before. Any item outside its window, including one whose start lies in the future, loses
    // both its file and its cache entry.
    long now = System.currentTimeMillis();
    List<SplashItem> itemList = CacheStore.getInstance(context).loadList("SPLASH_AD_KEY", SplashItem.class);
    if (itemList != null) {
      List<SplashItem> splashItemList = new ArrayList<>();
      for (SplashItem item : itemList) {
        if (item.start <= now && now <= item.end) {
          if (PathUtils.isSplachAdExisted(context, item.splashId) && !item.ignored) {
            splashItemList.add(item);
          }
        } else {
          PathUtils.deleteExpiredSplashAd(context, item.splashId);
          CacheStore.getInstance(context).removeItem("SPLASH_AD_KEY", item, SplashItem.class);
        }
      }
      if (splashItemList.isEmpty()) {
        scheduleMainRedirect();
        return;
      }
      SplashItem splashItem;
      if (splashItemList.size() == 1) {
        splashItem = splashItemList.get(0);
      } else {
        // Uniform pick: with 3 items, a random value of 0.7 gives 2.1, which truncates to index 2;
        // indexes stay within 0..size-1.
        splashItem = splashItemList.get((int) (Math.random() * splashItemList.size()));
      }
      if (!TextUtils.isEmpty(splashItem.localUrl)) {
        showSplashAd(splashItem);
      } else {
        // No local path means nothing to show, so taps on the ad area are disabled and the normal
        // 1-second redirect runs.
        adContainer.setClickable(false);
        scheduleMainRedirect();
      }
    } else {
      adContainer.setClickable(false);
      scheduleMainRedirect();
    }
  }

  /**
   * Called on the background thread from loadSysConfig. First it downloads posters for active
   * server items that are new or changed. Then it reconciles every cached item against the server
   * list. A null or empty server list wipes the whole ad cache.
   */
  private void syncSplashConfig(SplashConfig result) {
    List<SplashItem> itemList = CacheStore.getInstance(context).loadList("SPLASH_AD_KEY", SplashItem.class);
    if (result == null || result.list == null || result.list.isEmpty()) {
      clearSplashCache(itemList);
    } else {
      for (SplashItem item : result.list) {
        long now = System.currentTimeMillis();
        if (item.start <= now && now <= item.end) {
          int index = findItemIndex(itemList, item);
          SplashItem oldItem = null;
          if (index != -1) {
            oldItem = itemList.get(index);
          }
          // A download is needed when no file exists for this splashId, or when a matching cached
          // entry has a different poster. The file path depends only on splashId, so a new poster
          // overwrites the old file.
          if (!PathUtils.isSplachAdExisted(context, item.splashId)
              || (oldItem != null && !item.poster.equals(oldItem.poster))) {
            item.downloadUrl = QNImageLoader.getFixWidthAndLimitHeightUrl(item.poster, screenWidth, imageHeight);
            item.localUrl = PathUtils.getSplashAdSavedPath(context, item.splashId);
            CommonServiceModel.download(item)
                .doOnNext(it -> {
                  onSplashDownloaded(item, it);
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(it -> { }, throwable -> { });
          }
        }
      }
      // With no earlier cache there is nothing to reconcile; the downloads started above add
      // entries as they finish.
      if (itemList == null) {
        return;
      }
      for (SplashItem item : itemList) {
        int index = findActiveItemIndex(result.list, item);
        if (index == -1) {
          // Cached items that are not active on the server lose their file and entry.
          removeSplashItem(item);
        } else {
          SplashItem newItem = result.list.get(index);
          if (item != null) {
            // The cached file path and ignored mark move to the server copy before it is written
            // back. The write happens only when start, end or a non-null actionUrl changed.
            newItem.localUrl = item.localUrl;
            newItem.ignored = item.ignored;
            if (newItem.start != item.start ||
                newItem.end != item.end ||
                (newItem.actionUrl != null && !newItem.actionUrl.equals(item.actionUrl))) {
              CacheStore.getInstance(context).updateItem("SPLASH_AD_KEY", newItem, SplashItem.class);
            }
          }
        }
      }
    }
  }

  /**
   * Countdown ticks update the label; completion or an error opens the main screen. Taps on the
   * image or the ad area run the ad action, and the skip label leaves at once.
   */
  private void showSplashAd(SplashItem curItem) {
    splashImage.setImageURI(UriUtil.getUriForFile(new File(curItem.localUrl)));
    splashImage.setVisibility(View.VISIBLE);
    countdownText.setVisibility(View.VISIBLE);
    int countdownTime = 4;
    countdownDisposable =
        RxUtils.countdown(countdownTime)
            .doOnSubscribe(disposable -> {
              showInitialCountdown(disposable);
            })
            .doOnComplete(EntrySplashActivity.this::goToMain)
            .subscribe(
                this::updateCountdown,
                this::onCountdownError);
    disposables.add(countdownDisposable);

    splashImage.setOnClickListener(v -> {
      onSplashImageClick(curItem, v);
    });
    adContainer.setOnClickListener(v -> {
      onSplashAreaClick(curItem, v);
    });
    countdownText.setOnClickListener(v -> {
      onSkipClicked(v);
    });
  }

  private void onSkipClicked(View v) {
    // Disposing first stops doOnComplete from calling goToMain a second time.
    countdownDisposable.dispose();
    goToMain();
  }

  private void onSplashAreaClick(SplashItem curItem, View v) {
    openSplashAction(curItem);
  }

  private void onSplashImageClick(SplashItem curItem, View v) {
    openSplashAction(curItem);
  }

  private void removeSplashItem(SplashItem item) {
    if(item!=null) {
      PathUtils.deleteExpiredSplashAd(context, item.splashId);
      CacheStore.getInstance(context).removeItem("SPLASH_AD_KEY", item, SplashItem.class);
    }
  }

  private void onCountdownError(Throwable error) throws Exception {
    goToMain();
  }

  private void updateCountdown(Integer countdown) throws Exception {
    countdownText.setText(getResources().getString(R.string.splash_format, countdown));
  }

  private void showInitialCountdown(Disposable disposable) throws Exception {
    // Shows the first value before the first tick arrives; this 4 must match countdownTime in
    // showSplashAd.
    countdownText.setText(getResources().getString(R.string.splash_format, 4));
  }

  /**
   * Deletes each cached file, then drops the whole key; a null list leaves everything alone.
   */
  private void clearSplashCache(List<SplashItem> itemList) {
    if (itemList != null) {
      for (SplashItem item : itemList) {
        if(item!=null) {
          PathUtils.deleteExpiredSplashAd(context, item.splashId);
        }
      }
      CacheStore.getInstance(context).remove("SPLASH_AD_KEY");
    }
  }  private void onSplashDownloaded(SplashItem curItem, DownloadItem it) throws Exception {
    SplashItem splashItem = (SplashItem) it;
    CacheStore.getInstance(context).upsert("SPLASH_AD_KEY", splashItem, SplashItem.class);
    Fresco.getImagePipeline().evictFromCache(UriUtil.getUriForFile(new File(curItem.localUrl)));
  }
  // </editor-fold>

  // <editor-fold desc="OpenDestinations">

  private void goToMain() {
    MainActivity.startMainActivity(this);
    finish();
  }

  /**
   * Starts the target screen and closes the splash so back does not return to it.
   */
  private void launchActivity(Class<?> cls) {
    Intent intent = new Intent(this, cls);
    context.startActivity(intent);
    finish();
  }  private void onLoginTimerFinished(Long result) throws Exception {
    launchActivity(EntryLoginActivity.class);
  }  private void onSplashTimerFinished(Long result) throws Exception {
    goToMain();
  } // </editor-fold>


  /**
   * With a non-empty actionUrl, the countdown stops, the url is opened with a clear-top main
   * intent and the splash closes. Without one, the screen stays and the countdown keeps running.
   * In both cases the item is marked ignored and saved, so loadCachedSplash skips it from then on;
   * syncSplashConfig carries the mark over.
   */
  private void openSplashAction(SplashItem item) {
    String actionUrl = item.actionUrl;
    Intent intent = new Intent(context, MainActivity.class);
    org.greenrobot.eventbus.EventBus.getDefault().post(new BridgeEmpty());
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    if (!TextUtils.isEmpty(actionUrl)) {
      countdownDisposable.dispose();
      SysUtils.sendUrlIntent(context, actionUrl, intent);
      finish();
    }
    item.ignored = true;
    CacheStore.getInstance(context).updateItem("SPLASH_AD_KEY", item, SplashItem.class);
  }

  /**
   * Called from onResume so full-screen mode is set again whenever the screen returns to the
   * front.
   */
  private void hideSystemUi() {
    View decorView = getWindow().getDecorView();
    decorView.setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏虚拟键
        | View.SYSTEM_UI_FLAG_FULLSCREEN);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 1234 comes from checkAppVersion. RESULT_OK closes the app flow; a cancel exits on a
    // forced update and otherwise goes on to login routing. Other result codes do nothing.
    if (requestCode == 1234) {
      final boolean isForceUpdate = data != null ? data.getBooleanExtra("is_force_update", false) : false;
      if (resultCode == RESULT_OK) {
        finish();
      } else if(resultCode == RESULT_CANCELED) {
        if(isForceUpdate){
          finish();
        } else {
          checkLoginAndNavigate();
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    autoBindService = false;
    super.onCreate(savedInstanceState);
    // Started again on top of an existing task: close this instance
    if (getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
      finish();
      return;
    }
    setContentView(R.layout.final_activity_splash);
    StatusBarUtils.setTranslucentStatus(this);
    StatusBarUtils.setLightMode(this, true);
    this.checkPrivacyGuide();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      // Stopping the countdown keeps its completion from opening the main screen after back has
      // been handled.
      if (keyCode == KeyEvent.KEYCODE_BACK && countdownDisposable != null) {
        countdownDisposable.dispose();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onResume() {
    super.onResume();
    hideSystemUi();
  }

}

package la.xinghui.hailuo.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.avos.avoscloud.AVOSCloud;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.service.FrescoConfigFactory;
import la.xinghui.hailuo.service.PushManager;
import la.xinghui.hailuo.service.bridge.ChatManagerAdapterImpl;
import la.xinghui.repository.base.BaseDao;

/**
 * The application. At start it sets up what works without the user's consent: the statics,
 * Fresco, the chat layer (message types, handlers, adapter), the signed-in user's database and
 * Umeng's pre-init. The SDKs that collect device data (LeanCloud with push, Umeng, Bugly, WeChat)
 * start only once the privacy prompt has been accepted: at once when it was accepted on an earlier
 * launch, otherwise when onPrivacyPolicyResult(true) arrives.
 *
 * An SDK whose start-up fails (for instance native code that cannot load) is logged and left out;
 * the app goes on without it.
 */
public class App extends Application {
    private static final String LEANCLOUD_APP_ID = "YOUR_LEANCLOUD_APP_ID";
    private static final String LEANCLOUD_APP_KEY = "YOUR_LEANCLOUD_APP_KEY";
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String UMENG_CHANNEL = "official";
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /** Set in the default preferences once the privacy prompt was accepted. */
    private static final String PRIVACY_AGREED_KEY = "USER_PRIVACY_GUIDE_FA";

    public static App instance;
    public static Context context;
    public static Context appContext;
    public static boolean debuggable;

    private boolean sdksStarted;
    private IWXAPI wxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        appContext = context;
        debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        initFresco();
        initChat();
        openUserDatabase();
        preInitUmeng();

        if (AppPreferences.createDefault(this).getBoolean(PRIVACY_AGREED_KEY)) {
            startConsentedSdks();
        }
    }

    /**
     * Called by the privacy prompt. Accepting starts the SDKs that wait for consent (once per
     * process); declining starts nothing.
     */
    public void onPrivacyPolicyResult(boolean agreed) {
        if (agreed) {
            startConsentedSdks();
        }
    }

    private void initFresco() {
        try {
            Fresco.initialize(this, FrescoConfigFactory.createImagePipelineConfig(this));
        } catch (Throwable e) {
            LogUtils.e("Fresco start-up failed", e);
        }
    }

    /**
     * The chat layer: the app's message types and MessageHandler (registered by ChatManager.init),
     * and the adapter through which the chat screens reach the app.
     */
    private void initChat() {
        ChatManager chatManager = ChatManager.getInstance();
        chatManager.init(this);
        chatManager.setChatManagerAdapter(new ChatManagerAdapterImpl());
        String userId = AppPreferences.createDefault(this).getUserId();
        if (isSignedIn(userId)) {
            chatManager.setupManagerWithUserId(userId);
        }
    }

    /**
     * Opens the signed-in user's database; without a user it opens with the first repository use
     * after login.
     */
    private void openUserDatabase() {
        if (isSignedIn(AppPreferences.createDefault(this).getUserId())) {
            try {
                BaseDao.openWritableDb();
            } catch (Exception e) {
                LogUtils.e("database open failed", e);
            }
        }
    }

    private void preInitUmeng() {
        try {
            UMConfigure.preInit(this, UMENG_APP_KEY, UMENG_CHANNEL);
        } catch (Throwable e) {
            LogUtils.e("Umeng pre-init failed", e);
        }
    }

    private synchronized void startConsentedSdks() {
        if (sdksStarted) {
            return;
        }
        sdksStarted = true;
        try {
            AVOSCloud.initialize(this, LEANCLOUD_APP_ID, LEANCLOUD_APP_KEY);
            PushManager.getInstance().init(this);
        } catch (Throwable e) {
            LogUtils.e("LeanCloud start-up failed", e);
        }
        try {
            UMConfigure.init(this, UMENG_APP_KEY, UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        } catch (Throwable e) {
            LogUtils.e("Umeng start-up failed", e);
        }
        try {
            CrashReport.initCrashReport(this, BUGLY_APP_ID, debuggable);
        } catch (Throwable e) {
            LogUtils.e("Bugly start-up failed", e);
        }
        try {
            wxApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
            wxApi.registerApp(WECHAT_APP_ID);
        } catch (Throwable e) {
            LogUtils.e("WeChat API start-up failed", e);
        }
    }

    private static boolean isSignedIn(String userId) {
        return userId != null && !"default_id".equals(userId);
    }
}

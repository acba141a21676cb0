package la.xinghui.hailuo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.avoscloud.leanchatlib.helper.ChatManager;
import com.facebook.soloader.SoLoader;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.response.AuthorizeResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.stub.rest.RestStandIn;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.util.UserSessionHelper;

/**
 * Runs the app under Robolectric the way Android would: the REST stand-in on 127.0.0.1 with the app's
 * URL settings pointed at it, activities started from the intents the app itself sends, and screens
 * saved as PNG files. Used by the start command (StartApp) and the tests.
 */
public final class AppRun {
    private static RestStandIn server;
    private static final List<ActivityController<?>> controllers = new ArrayList<>();

    private AppRun() {
    }

    /**
     * Starts the REST stand-in once per JVM and points the app's URL settings at it; the host has no
     * Android ABI, so native libraries are put in SoLoader's test mode (nothing is loaded). Call in @BeforeClass.
     */
    public static synchronized RestStandIn server() {
        SoLoader.setInTestMode();
        if (server == null) {
            server = new RestStandIn();
            try {
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("hailuo.appRootUrl", server.appRootUrl());
            System.setProperty("hailuo.chatHostUrl", server.chatHostUrl());
        }
        return server;
    }

    /**
     * Android creates a bound service of the app on bindService(BIND_AUTO_CREATE) and hands its binder over;
     * Robolectric does not, so each service of the manifest is created here and its binder registered.
     */
    public static void bindOwnServices() {
        try {
            PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_SERVICES);
            for (ServiceInfo serviceInfo : info.services) {
                Class<? extends Service> cls = Class.forName(serviceInfo.name).asSubclass(Service.class);
                Intent intent = new Intent(app(), cls);
                Service service = Robolectric.buildService(cls, intent).create().get();
                IBinder binder = service.onBind(intent);
                if (binder != null) {
                    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                            intent, new ComponentName(app(), cls), binder);
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates, starts and resumes an activity for the intent, as the system does for a started activity. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        hostCrashHandler();
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            controllers.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The crash reporter's handler ends the process on an uncaught error, as on a device; on this host the
     * error to expect is a native library that cannot load (Fresco's memory chunks in SoLoader's test mode)
     * on a background thread, so the host prints such errors instead of ending the test JVM.
     */
    private static void hostCrashHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != null && current.getClass().getName().startsWith("com.tencent.bugly")) {
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                System.err.println("Uncaught on " + thread.getName() + ": " + error);
                error.printStackTrace();
            });
        }
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(new Intent(app(), cls));
    }

    /** The launcher activity of the manifest, started with the MAIN/LAUNCHER intent. */
    public static Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        Intent resolved = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(resolved != null ? resolved : main);
    }

    /** The next activity intent the app sent (from the activity or the application), or null. */
    public static Intent nextStarted(Activity from) {
        Intent next = from == null ? null : shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** Starts the main screen, opens its 我的 tab, taps the given entry and returns the intent that entry sent. */
    public static Intent openFromMineTab(int entryId) {
        Activity main = start(MainActivity.class);
        run(1000);
        main.findViewById(R.id.main_tab_item_mine).performClick();
        run(1000);
        main.findViewById(entryId).performClick();
        return nextStarted(main);
    }

    /** Lets the app run for the given time: background threads (network, timers) and the main looper. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the app until the condition holds or the time is up; returns whether it held. */
    public static boolean runUntil(long millis, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            run(60);
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * Stores a login as the login screen does on a complete profile (EntryBaseActivity.handleAuthorizeResult):
     * the token from the server's mobile login, the chat user and the account details.
     */
    public static void signIn() {
        server();
        AuthorizeResponse response = RestClient.getInstance().getLoginService()
                .loginByMobile("13800138000", "1234", null).blockingFirst();
        AppPreferences.createDefault(app()).setUserMobile(response.detail.mobile);
        UserSessionHelper.updateAuthToken(app(), response.detail.token);
        ChatManager.getInstance().setupManagerWithUserId(response.detail.userId);
        UserSessionHelper.saveUserAccountDetails(app(), response.detail, false);
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Saves what the activity's window shows (and a showing dialog above it) as a PNG. */
    public static File capture(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        Dialog dialog = latestDialog();
        return save(root, dialog == null ? null : dialog.getWindow().getDecorView(), name);
    }

    private static File save(View root, View overlay, String name) {
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (overlay != null) {
            canvas.drawColor(0x66000000);
            int w = overlay.getWidth(), h = overlay.getHeight();
            canvas.save();
            canvas.translate(Math.max(0, (width - w) / 2f), Math.max(0, (height - h) / 2f));
            overlay.draw(canvas);
            canvas.restore();
        }
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** All the text the view tree shows, for checks on what a screen displays. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                sb.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** The first shown view (depth first) that is a TextView with exactly this text, or null. */
    public static View viewWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An implicit intent the app sent, given the component Android would resolve it to (as start needs). */
    public static Intent resolved(Intent intent) {
        if (intent != null && intent.getComponent() == null) {
            ComponentName component = intent.resolveActivity(app().getPackageManager());
            if (component != null) {
                intent = new Intent(intent).setComponent(component);
            }
        }
        return intent;
    }

    /**
     * Hands the service intents the app started (startService, startForegroundService) to the given running
     * service when they resolve to its class, as Android delivers them; returns how many. Others are dropped.
     */
    public static int deliverStartedServices(Service service) {
        int count = 0;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            android.content.pm.ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
            if (info != null && info.serviceInfo.name.equals(service.getClass().getName())) {
                service.onStartCommand(intent, 0, ++count);
            }
        }
        return count;
    }

    /**
     * ButterKnife's click listeners ignore every click after one until the main looper runs their re-enable
     * task; a test that ended right after such a click leaves them off for the rest of the JVM. Call before
     * clicking views bound with @OnClick.
     */
    public static void enableBoundClicks() {
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

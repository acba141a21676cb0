/*
 * Checks the app's launch routing under Robolectric through AppRun.launch. A fresh install shows a
 * privacy prompt and holds off routing until it is answered, then opens login. A stored login
 * skips the prompt and opens the main tabs. Other tests cover splash ads cached from the server's
 * sys config and shown on the next launch, a failing settings request, and how a cancelled update
 * result ends the launch. Unhandled RxJava errors are collected through RxJavaPlugins so tests can
 * assert that none arrived.
 */
package la.xinghui.hailuo.ui.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.repository.cache.CacheStore;

/** The app's own launch routes a fresh install to the login screen and a stored login to the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class EntrySplashActivityTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    private static Intent nextOf(Activity from) {
        // The one-element array holds the polled intent because a captured local must be
        // effectively final; nothing started within ten seconds fails the assertion.
        Intent[] next = new Intent[1];
        assertTrue(AppRun.runUntil(10000, () -> (next[0] = AppRun.nextStarted(from)) != null));
        return next[0];
    }

    private static void signedInBefore() {
        AppRun.signIn();
        // Setting USER_PRIVACY_GUIDE_FA marks the privacy prompt as answered, so a launch goes
        // straight to routing.
        AppPreferences.createDefault(AppRun.app()).putBoolean("USER_PRIVACY_GUIDE_FA", true);
    }

    @Test
    public void freshInstallAcceptsPrivacyPromptAndOpensLogin() {
        Activity splash = AppRun.launch();
        assertTrue(splash instanceof EntrySplashActivity);
        AppRun.run(300);
        Dialog prompt = AppRun.latestDialog();
        assertNotNull("privacy prompt", prompt);
        // For 1.5 seconds nothing may start while the prompt is open, which shows routing waits on
        // it.
        assertFalse(AppRun.runUntil(1500, () -> AppRun.nextStarted(splash) != null));
        // Clicking cancel_btn stores the privacy flag and lets routing go on to login, as the next
        // assertions check.
        prompt.findViewById(R.id.cancel_btn).performClick();
        assertTrue(AppPreferences.createDefault(splash).getBoolean("USER_PRIVACY_GUIDE_FA"));
        Intent next = nextOf(splash);
        assertEquals(EntryLoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = AppRun.start(next);
        assertNotNull(login.findViewById(R.id.login_mobile));
    }

    @Test
    public void storedLoginOpensMainWithItsTabs() {
        signedInBefore();
        AppRun.bindOwnServices();
        Activity splash = AppRun.launch();
        // With a stored login and the flag set, no dialog is shown.
        assertNull(AppRun.latestDialog());
        Intent next = nextOf(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = AppRun.start(next);
        AppRun.run(500);
        String shown = AppRun.texts(main.getWindow().getDecorView());
        // Each of the five tab labels must appear in the main screen's text; the home icon is also
        // selected and at least one fragment is added.
        for (int label : new int[]{R.string.main_tab_home, R.string.main_tab_find, R.string.main_tab_fund,
                R.string.main_tab_study, R.string.main_tab_mine}) {
            assertTrue(shown, shown.contains(main.getString(label)));
        }
        assertTrue(main.findViewById(R.id.main_tab_icon_home).isSelected());
        assertFalse(((FragmentActivity) main).getSupportFragmentManager().getFragments().isEmpty());
    }

    /** The server's sys config holds two splash ads: each is cached on its own download thread. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theServersTwoSplashAdsAreCachedAndTheNextLaunchShowsOneThenMain() {
        // The ad cache is a static of the app: an earlier test's entry points into that test's folder.
        CacheStore cache = CacheStore.getInstance(AppRun.app());
        // The key is removed first, so it must be written again by this launch, and the wait below
        // checks this launch's result.
        cache.remove("SPLASH_AD_KEY");
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Errors reaching RxJava's global handler are collected, and the list printing as [] means
        // none arrived.
        RxJavaPlugins.setErrorHandler(errors::add);
        signedInBefore();
        Activity first = AppRun.launch();
        assertEquals(MainActivity.class.getName(), nextOf(first).getComponent().getClassName());
        // The raw cache entry must name both ads, and checking each id separately accepts either
        // finishing first.
        assertTrue(AppRun.runUntil(10000, () -> cache.loadRaw("SPLASH_AD_KEY").contains("splash1002")
                && cache.loadRaw("SPLASH_AD_KEY").contains("splash1001")));
        AppRun.run(500);
        assertEquals("[]", errors.toString());

        Activity second = AppRun.launch();
        // The second launch finds the cached ads and shows one with a skip label.
        AppRun.run(1200);
        TextView skip = second.findViewById(R.id.tv_jump);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The skip label's text must contain a digit from 1 to 4.
        assertTrue(skip.getText().toString(), skip.getText().toString().matches(".*[1-4].*"));
        AppRun.capture(second, "splash-two-ads-next-launch");
        // Skipping starts main at once and finishes the splash.
        skip.performClick();
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted(second).getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void aFailedSettingsRequestStillOpensMainWithoutAnUnhandledError() {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        signedInBefore();
        // No such data file: the stand-in answers the settings request with 500.
        AppRun.server().answer("GET", "settings/sys", "stats/missing.json");
        try {
            Activity splash = AppRun.launch();
            assertEquals(MainActivity.class.getName(), nextOf(splash).getComponent().getClassName());
            AppRun.run(1500);
            // Main still opens, and no error reaches the RxJava handler.
            assertEquals("[]", errors.toString());
        } finally {
            // Restores the normal settings answer on the shared server object, so later tests do
            // not get the failing one.
            AppRun.server().answer("GET", "settings/sys", "stats/getSysConfig.json");
        }
    }

    @Test
    public void aCancelledUpdateEndsTheLaunchOnlyWhenItIsForced() {
        // Only the privacy flag is set and no login is stored, so a launch that goes on lands on
        // login.
        AppPreferences.createDefault(AppRun.app()).putBoolean("USER_PRIVACY_GUIDE_FA", true);
        EntrySplashActivity forced = (EntrySplashActivity) AppRun.launch();
        // onActivityResult is called directly; a cancel with is_force_update true must finish the
        // splash.
        forced.onActivityResult(1234, Activity.RESULT_CANCELED, new Intent().putExtra("is_force_update", true));
        assertTrue(forced.isFinishing());

        EntrySplashActivity optional = (EntrySplashActivity) AppRun.launch();
        optional.onActivityResult(1234, Activity.RESULT_CANCELED, new Intent().putExtra("is_force_update", false));
        // With is_force_update false the cancel lets routing go on to login.
        assertEquals(EntryLoginActivity.class.getName(), nextOf(optional).getComponent().getClassName());
    }
}

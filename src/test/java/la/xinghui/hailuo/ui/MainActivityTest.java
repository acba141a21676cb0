/*
 * Launches the app from the launcher signed in, follows the splash to whatever it starts, and
 * checks the resulting MainActivity. The tests cover tab switching, judged by which fragment is
 * not hidden, and the home badge driven by a stored unread count. They also cover the two-press
 * back exit, the weekly limit on the card verify prompt, and answers swapped on the shared
 * RestStandIn to force an ad failure or an expired membership. Tests that swap an answer restore
 * the default in finally, because the server is shared by every test in the class.
 */
package la.xinghui.hailuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.stub.rest.RestStandIn;
import la.xinghui.hailuo.ui.ficc.FiccFragment;
import la.xinghui.hailuo.ui.profile.ProfileFragment;
import la.xinghui.hailuo.ui.view.dialog.CardGoToVerfiyDialog;
import la.xinghui.hailuo.ui.view.dialog.MembershipExpiredDialog;
import la.xinghui.repository.base.BaseDao;

/** The main shell reached from the launcher with a stored login: tabs, badges, the verify prompt, back twice to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Before
    public void signedIn() {
        // The database session is a static of the app: each test starts its own in its own data folder.
        BaseDao.daoSession = null;
        AppRun.signIn();
        AppPreferences.createDefault(AppRun.app()).putBoolean("USER_PRIVACY_GUIDE_FA", true);
        AppRun.bindOwnServices();
    }

    private static MainActivity launchToMain() {
        // next is a one-element array so the lambda can store the intent it finds. The splash is
        // polled for up to 10 s until it starts something, and that intent is started as the main
        // screen.
        Activity splash = AppRun.launch();
        Intent[] next = new Intent[1];
        assertTrue(AppRun.runUntil(10000, () -> (next[0] = AppRun.nextStarted(splash)) != null));
        return AppRun.start(next[0]);
    }

    /**
     * Returns whether the first fragment of class cls is not hidden, or false when the fragment
     * manager holds none, for example a tab that was never opened.
     */
    private static boolean shown(MainActivity main, Class<? extends Fragment> cls) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return !fragment.isHidden();
            }
        }
        return false;
    }

    private static void back(Activity activity) {
        // Calls onKeyDown directly, so MainActivity's own key handling is what gets exercised.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsSwitchTheirPagesBadgesShowAndBackTwiceExits() {
        // An unread count of 3 stored for the current user before launch; the home badge must be
        // visible because of it.
        AppPreferences.ofCurrentUser(AppRun.app()).putInt("UNREAD_COUNT_HOME", 3);
        MainActivity main = launchToMain();
        AppRun.run(300);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_badge_home).getVisibility());

        main.findViewById(R.id.main_tab_item_find).performClick();
        AppRun.run(300);
        assertTrue(shown(main, FiccFragment.class));
        assertTrue(main.findViewById(R.id.main_tab_icon_find).isSelected());
        assertFalse(main.findViewById(R.id.main_tab_icon_home).isSelected());
        main.findViewById(R.id.main_tab_item_mine).performClick();
        AppRun.run(300);
        assertTrue(shown(main, ProfileFragment.class));
        assertFalse(shown(main, FiccFragment.class));

        // The first back press only toasts; the second, with no time passed, finishes the
        // activity.
        back(main);
        assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aSecondBackAfterTwoSecondsOnlyWarnsAgain() {
        MainActivity main = launchToMain();
        back(main);
        // 2.5 s pass between the presses, beyond the two-second window, so the second press warns
        // again instead of exiting.
        AppRun.run(2500);
        back(main);
        assertFalse(main.isFinishing());
    }

    @Test
    public void theVerifyPromptForAMissingCardShowsAtMostOnceAWeek() {
        // Without a stored card upload status the prompt shows on the first launch. Once the
        // status is removed again, a second MainActivity shows no dialog, because the prompt was
        // already shown within the week.
        AppPreferences.ofCurrentUser(AppRun.app()).remove("MY_CARD_UPLOAD_STATUS");
        launchToMain();
        Dialog prompt = AppRun.latestDialog();
        assertTrue(prompt instanceof CardGoToVerfiyDialog);
        prompt.dismiss();
        AppRun.run(500);
        AppPreferences.ofCurrentUser(AppRun.app()).remove("MY_CARD_UPLOAD_STATUS");
        AppRun.start(new Intent(AppRun.app(), MainActivity.class));
        AppRun.run(300);
        assertNull(AppRun.latestDialog());
    }

    @Test
    public void aFailedPopUpAdRequestLeavesNoUnhandledError() {
        // An error no subscriber handles goes to RxJava's global hook, which on a device ends the app.
        RestStandIn server = AppRun.server();
        // The ad request gets home/noSuchAd.json instead of the usual home/popAd.json.
        server.answer("GET", "home/ad", "home/noSuchAd.json");
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Collects errors instead of passing them on. An empty list prints as "[]", and a failed
        // assertion prints any caught error.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            MainActivity main = launchToMain();
            AppRun.run(3000);
            assertEquals("[]", errors.toString());
            assertFalse(main.isFinishing());
        } finally {
            // Both the global hook and the server answer outlive this test, so both are reset.
            RxJavaPlugins.setErrorHandler(null);
            server.answer("GET", "home/ad", "home/popAd.json");
        }
    }

    @Test
    public void theMembershipExpiredPopupNamesTheSignedInAccount() {
        // The profile answer of an expired member, with a coupon amount of 88.
        RestStandIn server = AppRun.server();
        // The popup must name the signed-in account and leave out the coupon amount.
        server.answer("GET", "security/user", "login/getLoginUserSummaryVipExpired.json");
        try {
            launchToMain();
            assertTrue(AppRun.runUntil(5000, () -> AppRun.latestDialog() instanceof MembershipExpiredDialog));
            String texts = AppRun.texts(AppRun.latestDialog().getWindow().getDecorView());
            assertTrue(texts, texts.contains("账号13800138000的会员已到期"));
            assertFalse(texts, texts.contains("88"));
        } finally {
            server.answer("GET", "security/user", "login/getLoginUserSummary.json");
        }
    }
}

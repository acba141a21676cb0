/*
 * Drives sign-in through the entry screens under Robolectric against the server from
 * AppRun.server(), checking the stored login and the screen each route opens. The phone route
 * passes through the login screen, an image-code dialog and the code screen. Other tests check
 * phone number validation and the WeChat button when no WeChat app is present. One more calls
 * handleAuthorizeResult directly with a response fetched from the login service. Requests are
 * counted by path suffix from the server's recorded writes.
 */
package la.xinghui.hailuo.ui.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.response.AuthorizeResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.MainActivity;

/** Signing in through the login screens against the stand-in, and the rules the screens apply. */
@RunWith(RobolectricTestRunner.class)
public class EntryLoginActivityTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Before
    public void clicksOn() {
        // Runs before every test, ahead of any screen being started.
        AppRun.enableBoundClicks();
    }

    private static Intent nextOf(Activity from) {
        // A one-element array lets the lambda keep the intent it polls, since a captured local
        // must be effectively final. The wait allows ten seconds and fails the assertion if
        // nothing starts.
        Intent[] next = new Intent[1];
        assertTrue(AppRun.runUntil(10000, () -> (next[0] = AppRun.nextStarted(from)) != null));
        return next[0];
    }

    private static long sent(String path) {
        // Counts recorded writes ending with the suffix over the whole run, so callers compare
        // with a count taken before the action.
        return AppRun.server().writes().stream().filter(write -> write.path.endsWith(path)).count();
    }

    @Test
    public void phoneAndCodeSignInStoresTheLoginAndOpensMain() {
        // This is the only test in the file that binds the app's services.
        AppRun.bindOwnServices();
        EntryLoginActivity login = AppRun.start(EntryLoginActivity.class);
        ((EditText) login.findViewById(R.id.login_mobile)).setText("13800138000");
        // Next opens the image-code dialog, which is taken after a short pause as the latest
        // dialog.
        login.findViewById(R.id.next_btn).performClick();
        AppRun.run(200);
        Dialog imageCode = AppRun.latestDialog();
        ((EditText) imageCode.findViewById(R.id.et_code)).setText("1234");
        // After the four-digit code is typed, the confirm button is polled for up to ten seconds
        // until it is enabled.
        assertTrue(AppRun.runUntil(10000, () -> imageCode.findViewById(R.id.rtv_confirm).isEnabled()));
        imageCode.findViewById(R.id.rtv_confirm).performClick();
        Intent codeIntent = nextOf(login);
        assertEquals(EntryInputVerifyCodeActivity.class.getName(), codeIntent.getComponent().getClassName());

        EntryInputVerifyCodeActivity code = AppRun.start(codeIntent);
        ((EditText) code.findViewById(R.id.verifyCode)).setText("123456");
        // Without the agreement ticked the login is refused and nothing is sent.
        long logins = sent("security/mobile/login");
        code.findViewById(R.id.login_btn).performClick();
        AppRun.run(300);
        // The count is equal to the one taken before the click, so the refused click sent no login
        // request.
        assertEquals(logins, sent("security/mobile/login"));
        ((CheckBox) code.findViewById(R.id.agreementTv)).setChecked(true);
        code.findViewById(R.id.login_btn).performClick();
        Intent main = nextOf(code);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Once the agreement is ticked, the attempt adds exactly one login request.
        assertEquals(logins + 1, sent("security/mobile/login"));
        AppPreferences prefs = AppPreferences.createDefault(code);
        // The token and user id come from the server's login answer, and the mobile number is the
        // one typed.
        assertEquals("token-u1001", prefs.getUserToken());
        assertEquals("u1001", prefs.getUserId());
        assertEquals("13800138000", prefs.getUserMobile());
    }

    @Test
    public void emptyOrMalformedPhoneNumberIsRefused() {
        EntryLoginActivity login = AppRun.start(EntryLoginActivity.class);
        EditText mobile = login.findViewById(R.id.login_mobile);
        // Next stays off until the number is valid: ten digits, a leading 2 and an empty field all
        // keep it off, while the eleven-digit 13800138000 turns it on.
        assertFalse(login.findViewById(R.id.next_btn).isEnabled());
        for (String bad : new String[]{"1380013800", "23800138000", ""}) {
            mobile.setText(bad);
            assertFalse(bad, login.findViewById(R.id.next_btn).isEnabled());
        }
        mobile.setText("13800138000");
        assertTrue(login.findViewById(R.id.next_btn).isEnabled());
    }

    @Test
    public void wechatSignInWithoutTheWechatAppSaysSo() {
        EntryLoginActivity login = AppRun.start(EntryLoginActivity.class);
        login.findViewById(R.id.wechat_login_btn).performClick();
        AppRun.run(300);
        assertEquals("还没有安装微信", ShadowToast.getTextOfLatestToast());
        // Nothing is started; only the toast is shown.
        assertNull(AppRun.nextStarted(login));
    }

    @Test
    public void authorizeResultSendsIncompleteProfilesOnAndNewLearnersToAFreeLecture() {
        EntryLoginActivity login = AppRun.start(EntryLoginActivity.class);
        // A real response is fetched synchronously with blockingFirst, then edited field by field
        // to steer each branch.
        AuthorizeResponse response = RestClient.getInstance().getLoginService()
                .loginByMobile("13800138000", "123456", null).blockingFirst();
        response.action = AuthorizeResponse.Action.Profile;
        response.detail.hasPassword = false;
        // Action Profile without a password routes to setting one; with a password it routes to
        // continuing registration.
        login.handleAuthorizeResult(response, "13800138000", null);
        assertEquals(EntrySetPwdActivity.class.getName(), nextOf(login).getComponent().getClassName());
        response.detail.hasPassword = true;
        login.handleAuthorizeResult(response, "13800138000", null);
        assertEquals(EntryRegisterContinueActivity.class.getName(), nextOf(login).getComponent().getClassName());
        response.action = AuthorizeResponse.Action.Login;
        response.isLearnLecture = false;
        // Action Login for someone with isLearnLecture false routes to choosing a free lecture,
        // and the user id is stored.
        login.handleAuthorizeResult(response, null, null);
        assertEquals(ChooseFreeLectureActivity.class.getName(), nextOf(login).getComponent().getClassName());
        assertEquals("u1001", AppPreferences.createDefault(login).getUserId());
    }
}

/*
 * Tests the user card that opens from its deep link for user u1001, with each test signed in
 * afresh. Each test first waits for a known line of card text to confirm the card has loaded, then
 * presses a button and follows the started intent. The checks cover four paths. An edit must reach
 * the server as a write to users/vcard/extra and show the success toast. The hidden QQ field must
 * be revealed through the add-more sheet. Sharing must report the missing messaging app by toast.
 * An unverified user must be redirected to the card status screen.
 */
package la.xinghui.hailuo.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.stub.rest.RestStandIn;
import la.xinghui.hailuo.ui.profile.UserCardStatusDisplayActivity;
import la.xinghui.hailuo.ui.profile.edit.CardEditActivity;

/** User card: the own card by its link, editing it, sharing it to WeChat; the card is for verified users only. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCardActivityTest {
    /**
     * Kept from the class setup so tests can read the writes the server recorded.
     */
    private static RestStandIn server;

    @BeforeClass
    public static void standIn() {
        server = AppRun.server();
    }

    /**
     * Runs before every test, so each one starts signed in with the app's services bound.
     */
    @Before
    public void signedIn() {
        AppRun.signIn();
        AppRun.bindOwnServices();
    }

    /**
     * Restricted to the app's own package and then made explicit with the resolved component, so
     * AppRun.start gets an activity it can launch directly.
     */
    private static Intent cardLink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("demoapp://app.example/user_card?userId=u1001"))
                .setPackage(AppRun.app().getPackageName());
        return link.setComponent(link.resolveActivity(AppRun.app().getPackageManager()));
    }

    @Test
    public void ownCardShowsAndItsEditReachesTheServer() {
        Activity card = AppRun.start(cardLink());
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(card.getWindow().getDecorView()).contains("华泰证券 上海分公司")));

        card.findViewById(R.id.x7f0a032c).performClick(); // the edit button, as UserCardActivity_ViewBinding finds it
        Intent edit = AppRun.nextStarted(card);
        assertEquals(CardEditActivity.class.getName(), edit.getComponent().getClassName());
        Activity editor = AppRun.start(edit);
        // Lets the editor settle before the motto is overwritten.
        AppRun.run(300);
        ((EditText) editor.findViewById(R.id.edit_motto)).setText("专注信用债研究");
        editor.findViewById(R.id.fl_save).performClick();
        assertTrue(AppRun.runUntil(5000, () -> server.writes().stream()
                .anyMatch(w -> w.path.endsWith("users/vcard/extra") && w.body.contains("专注信用债研究"))));
        // Compared with the string resource rather than a literal, so the check follows the app's
        // own text.
        assertTrue(AppRun.runUntil(3000, () -> editor.getString(R.string.card_update_success).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void addMoreInfoShowsTheHiddenQqField() {
        Activity card = AppRun.start(cardLink());
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(card.getWindow().getDecorView()).contains("华泰证券 上海分公司")));
        card.findViewById(R.id.x7f0a032c).performClick();
        Activity editor = AppRun.start(AppRun.nextStarted(card));
        // A non-empty motto is the sign that the card's data has reached the editor.
        assertTrue(AppRun.runUntil(5000, () -> ((EditText) editor.findViewById(R.id.edit_motto)).length() > 0));
        AppRun.capture(editor, "card_edit_before_qq");
        // The stand-in's card has no QQ, so its field waits for 添加更多信息.
        assertFalse(editor.findViewById(R.id.edit_qq).isShown());

        editor.findViewById(R.id.add_more_btn).performClick();
        AppRun.run(300);
        View qq = AppRun.viewWithText(AppRun.latestDialog().getWindow().getDecorView(), "QQ");
        ListView sheet = (ListView) qq.getParent();
        // performItemClick needs an adapter position, not a child index. If the first visible
        // position is 0 and QQ is the third child, the position passed is 0 + 2 = 2.
        sheet.performItemClick(qq, sheet.getFirstVisiblePosition() + sheet.indexOfChild(qq), 0);
        AppRun.run(300);
        AppRun.capture(editor, "card_edit_after_qq");
        assertTrue(editor.findViewById(R.id.edit_qq).isShown());
    }

    @Test
    public void shareGoesStraightToWechatWhichTheHostLacks() {
        Activity card = AppRun.start(cardLink());
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(card.getWindow().getDecorView()).contains("华泰证券 上海分公司")));
        card.findViewById(R.id.x7f0a0b21).performClick(); // the share button
        // The card's share config names the WeChat session, so no board is offered; without WeChat it says so.
        assertTrue(AppRun.runUntil(5000, () -> "还没有安装微信".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void unverifiedUserIsSentToTheCardStatusInstead() {
        // Set to false before the card starts; the card must then finish at once and start the
        // status screen.
        AppPreferences.ofCurrentUser(AppRun.app()).putBoolean("USER_IS_VERIFIED", false);
        Activity card = AppRun.start(cardLink());
        assertTrue(card.isFinishing());
        assertEquals(UserCardStatusDisplayActivity.class.getName(), AppRun.nextStarted(card).getComponent().getClassName());
    }
}

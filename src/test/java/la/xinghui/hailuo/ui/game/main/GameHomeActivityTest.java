/*
 * Tests of the knowledge game screens, run against the server returned by AppRun.server(). That
 * server is kept in a static field so cases can search server.writes() for the requests the app
 * sent. startSoloPk moves from the game home to the detail screen to the question screen: it
 * catches each started intent with AppRun.nextStarted, resolves it where needed, and starts it.
 * The two match cases build on startSoloPk, while the prior-study case opens only the home screen
 * and its popup.
 */
package la.xinghui.hailuo.ui.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.stub.rest.RestStandIn;
import la.xinghui.hailuo.ui.game.detail.GameDetailActivity;
import la.xinghui.hailuo.ui.game.qa.GamePKQuestionActivity;
import la.xinghui.hailuo.ui.game.result.GamePkResultActivity;

/** Knowledge game: home, the game's detail by its link, a solo PK round and its result; quitting a match; the prior-study materials. */
@RunWith(RobolectricTestRunner.class)
public class GameHomeActivityTest {
    /**
     * Set once for the class. Its writes() records carry a path and form fields, and the answer
     * test matches both.
     */
    private static RestStandIn server;

    @BeforeClass
    public static void standIn() {
        server = AppRun.server();
    }

    /** Home (opened from a link the server hands out) -> detail -> solo PK until its first question shows. */
    private static Activity startSoloPk() {
        // Sign-in happens here rather than in an @Before method, so only the cases that call this
        // helper, or sign in themselves, are signed in.
        AppRun.signIn();
        AppRun.bindOwnServices();
        Activity home = AppRun.start(GameHomeActivity.class);
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(home.getWindow().getDecorView()).contains("立即挑战")));
        home.findViewById(R.id.start_pk_btn).performClick();
        Intent link = AppRun.nextStarted(home);
        // The home button sends a link without a component; resolveActivity fills it in through
        // the package manager, so the class check and AppRun.start can work on it.
        link.setComponent(link.resolveActivity(AppRun.app().getPackageManager()));
        assertEquals(GameDetailActivity.class.getName(), link.getComponent().getClassName());
        Activity detail = AppRun.start(link);
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(detail.getWindow().getDecorView()).contains("本赛季")));
        detail.findViewById(R.id.solo_pk_btn).performClick();
        Intent pk = AppRun.nextStarted(detail);
        // The solo-PK intent already names its activity, so no resolving is needed here.
        assertEquals(GamePKQuestionActivity.class.getName(), pk.getComponent().getClassName());
        Activity question = AppRun.start(pk);
        // The longer limit of 8000 covers the match starting. The question counts as shown once
        // the option text 名义标准券 exists in the window.
        assertTrue(AppRun.runUntil(8000, () -> AppRun.viewWithText(question.getWindow().getDecorView(), "名义标准券") != null));
        return question;
    }

    @Test
    public void soloPkAnswerGoesToTheServerAndEndsOnTheResult() {
        Activity question = startSoloPk();
        // The option row (the text's parent) takes the tap.
        ((View) AppRun.viewWithText(question.getWindow().getDecorView(), "名义标准券").getParent()).performClick();
        // Passes only once a write to game/wish/answer/submit carries optionId go1, the option
        // that was just tapped.
        assertTrue(AppRun.runUntil(5000, () -> server.writes().stream()
                .anyMatch(w -> w.path.endsWith("game/wish/answer/submit") && "go1".equals(w.fields.get("optionId")))));
        // A one-element array lets the lambda store the intent. runUntil keeps calling nextStarted
        // until it returns a non-null intent.
        Intent[] result = new Intent[1];
        assertTrue(AppRun.runUntil(8000, () -> (result[0] = AppRun.nextStarted(question)) != null));
        assertEquals(GamePkResultActivity.class.getName(), result[0].getComponent().getClassName());
        Activity end = AppRun.start(result[0]);
        // Runs for 500 so the result screen can bind before its text is read; both player names
        // must appear.
        AppRun.run(500);
        String texts = AppRun.texts(end.getWindow().getDecorView());
        assertTrue(texts, texts.contains("张伟") && texts.contains("黄敏"));
    }

    @Test
    public void backDuringAMatchAsksBeforeQuitting() {
        Activity question = startSoloPk();
        // Back is delivered through onKeyDown directly. The activity must stay open until the
        // dialog's 退出挑战 is clicked, and only after that is isFinishing expected to be true.
        question.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = AppRun.latestDialog();
        assertNotNull(dialog);
        assertFalse(question.isFinishing());
        View quit = AppRun.viewWithText(dialog.getWindow().getDecorView(), "退出挑战");
        quit.performClick();
        AppRun.run(300);
        assertTrue(question.isFinishing());
    }

    @Test
    public void priorStudyListsTheMaterialsInItsPopup() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Activity home = AppRun.start(GameHomeActivity.class);
        // This case signs in itself because it does not go through startSoloPk.
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(home.getWindow().getDecorView()).contains("赛前学习")));
        home.findViewById(R.id.prior_study_tv).performClick();
        AppRun.run(500);
        Dialog popup = AppRun.latestDialog();
        assertNotNull(popup);
        View sheet = popup.getWindow().getDecorView();
        View material = AppRun.viewWithText(sheet, "宏观经济与债券市场展望");
        assertNotNull(material);
        // at holds the window x and y. For example, a material row at y=300 with height 60 in a
        // sheet 800 tall passes (360 ≤ 800), while one at y=780 would be cut off and fail. Height
        // > 0 proves the row was laid out.
        int[] at = new int[2];
        material.getLocationInWindow(at);
        assertTrue(material.getHeight() > 0 && at[1] + material.getHeight() <= sheet.getHeight());
    }
}

package la.xinghui.hailuo.ui.game.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.ui.game.main.GameHomeActivity;
import la.xinghui.hailuo.ui.game.qa.GamePKQuestionActivity;

/** Issue 20: the PK result's 再来一局 starts a new match and 查看解析 opens the match's review page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamePkResultWordsTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    private static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        assertTrue(AppRun.runUntil(8000, () -> (next[0] = AppRun.nextStarted(from)) != null));
        if (next[0].getComponent() == null) {
            next[0].setComponent(next[0].resolveActivity(AppRun.app().getPackageManager()));
        }
        return next[0];
    }

    @Test
    public void againAndReviewWordsDoWhatTheySay() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Activity home = AppRun.start(GameHomeActivity.class);
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(home.getWindow().getDecorView()).contains("立即挑战")));
        home.findViewById(R.id.start_pk_btn).performClick();
        Activity detail = AppRun.start(next(home));
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(detail.getWindow().getDecorView()).contains("本赛季")));
        detail.findViewById(R.id.solo_pk_btn).performClick();
        Activity question = AppRun.start(next(detail));
        assertTrue(AppRun.runUntil(8000, () -> AppRun.viewWithText(question.getWindow().getDecorView(), "名义标准券") != null));
        ((View) AppRun.viewWithText(question.getWindow().getDecorView(), "名义标准券").getParent()).performClick();
        Intent resultIntent = next(question);
        assertEquals(GamePkResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        Activity result = AppRun.start(resultIntent);
        View root = result.getWindow().getDecorView();
        assertTrue(AppRun.runUntil(5000, () -> AppRun.viewWithText(root, "再来一局") != null));
        AppRun.capture(result, "game_pk_result");

        assertNotNull(AppRun.viewWithText(root, "分享战绩"));
        AppRun.viewWithText(root, "查看解析").performClick();
        assertTrue(next(result).getDataString().contains("/challenge/review?matchId="));
        AppRun.viewWithText(root, "再来一局").performClick();
        assertEquals(GamePKQuestionActivity.class.getName(), next(result).getComponent().getClassName());
    }
}

/*
 * Drives the question-asking screen in Robolectric with a signed-in session: it fills the content
 * field, presses the submit button, and then checks the activity's toast and the writes recorded
 * by the shared RestStandIn. The free-question count passed in the start intent selects the path.
 * With 2 remaining, the question is posted without a cost field and no order is generated. With 0
 * remaining and no stored circle settings, no add request goes out. Each test records the write
 * count before submitting, so only writes from its own submit are inspected.
 */
package la.xinghui.hailuo.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.stub.rest.RestStandIn;

/** A question asked while free questions remain is published without a cost and without a payment order. */
@RunWith(RobolectricTestRunner.class)
public class CircleAddQuestionActivityTest {
    /**
     * Set once per class and kept across tests, so its write log also holds writes from tests that
     * ran earlier.
     */
    private static RestStandIn server;

    @BeforeClass
    public static void standIn() {
        server = AppRun.server();
    }

    @Test
    public void freeQuestionIsPublishedWithoutPayment() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Activity ask = AppRun.start(new Intent(AppRun.app(), CircleAddQuestionActivity.class)
                .putExtra("CIRCLE_ID", "circle2306").putExtra("REMAIN_FREE_POST_QUESTION_COUNT", 2));
        assertTrue(AppRun.texts(ask.getWindow().getDecorView()).contains("发布"));
        int before = server.writes().size();
        ((EditText) ask.findViewById(R.id.content)).setText("转债打新还值得参与吗？");
        ask.findViewById(R.id.textBtn).performClick();

        // Waits up to 10000 ms for the screen to start finishing, so the toast read next comes
        // from the completed submit.
        assertTrue(AppRun.runUntil(10000, ask::isFinishing));
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.writes().subList(before, server.writes().size()).stream().anyMatch(w -> w.path.endsWith("circle/question/add")
                && "转债打新还值得参与吗？".equals(w.fields.get("content")) && !w.fields.containsKey("cost")));
        // Checked over the same slice of writes, so orders generated by earlier tests in the class
        // do not count.
        assertFalse(server.writes().subList(before, server.writes().size()).stream().anyMatch(w -> w.path.endsWith("pay/order/gen")));
    }

    /** No free question left and the circle's settings not stored yet: nothing is created, the screen says so. */
    @Test
    public void paidQuestionWithoutCircleSettingsIsNotCreated() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Activity ask = AppRun.start(new Intent(AppRun.app(), CircleAddQuestionActivity.class)
                .putExtra("CIRCLE_ID", "circle2306").putExtra("REMAIN_FREE_POST_QUESTION_COUNT", 0));
        int before = server.writes().size();
        ((EditText) ask.findViewById(R.id.content)).setText("转债打新还值得参与吗？");
        ask.findViewById(R.id.textBtn).performClick();
        // There is no finish to wait for on this path, so the loop runs for a fixed 3000 ms before
        // the toast and the writes are checked.
        AppRun.run(3000);

        assertEquals("圈子设置加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(server.writes().subList(before, server.writes().size()).stream().anyMatch(w -> w.path.endsWith("circle/question/add")));
    }
}

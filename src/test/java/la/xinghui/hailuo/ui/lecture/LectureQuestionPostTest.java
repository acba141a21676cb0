package la.xinghui.hailuo.ui.lecture;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.stub.rest.RestStandIn;

/** Lecture room 问答 tab: 我要提问 opens the question input, and its 发送 posts the question. */
@RunWith(RobolectricTestRunner.class)
public class LectureQuestionPostTest {
    private static RestStandIn server;

    @BeforeClass
    public static void standIn() {
        server = AppRun.server();
    }

    @Test
    public void questionTypedInTheQaTabIsSentWithItsSendWord() {
        LectureEntryActivity room = LectureEntryActivityTest.openRoom();
        View root = room.getWindow().getDecorView();
        View tab = AppRun.viewWithText(root, "问答");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        AppRun.run(1000);
        room.findViewById(R.id.qr_post_question_btn).performClick();
        AppRun.run(500);
        Dialog input = AppRun.latestDialog();
        assertNotNull(input);
        LectureEntryActivityTest.editText(input.getWindow().getDecorView()).setText("信用债明年怎么配置？");
        View send = AppRun.viewWithText(input.getWindow().getDecorView(), "发送");
        assertNotNull(send);
        send.performClick();
        assertTrue(AppRun.runUntil(5000, () -> server.writes().stream().anyMatch(w ->
                w.path.endsWith("lecture/qa/add") && w.body.contains("信用债明年怎么配置？"))));
    }
}

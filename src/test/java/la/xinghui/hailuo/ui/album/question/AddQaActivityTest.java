/*
 * Starts AddQaActivity with a question in its QUESTION_KEY extra, tries to send empty text, and
 * then sends an answer. The test registers itself on the default EventBus only around the send, so
 * onEvent captures the AnswerUpdateEvent the screen posts. It then checks the write the server
 * recorded, the event's operation type, the new answer taken from the server's reply, and the
 * count.
 */
package la.xinghui.hailuo.ui.album.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.entity.event.album.AnswerUpdateEvent;
import la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionListView;
import la.xinghui.hailuo.stub.rest.RestStandIn;

/** Answer mode: empty text is refused; an answer is sent for its question and announced as an added answer. */
@RunWith(RobolectricTestRunner.class)
public class AddQaActivityTest {
    private static RestStandIn server;
    /**
     * Set by onEvent; stays null until the screen posts its event, which is what the wait polls
     * for.
     */
    private AnswerUpdateEvent announced;

    @BeforeClass
    public static void standIn() {
        server = AppRun.server();
    }

    @Subscribe
    public void onEvent(AnswerUpdateEvent event) {
        announced = event;
    }

    @Test
    public void answerNeedsTextAndIsAnnouncedAsAddedToItsQuestion() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        AlbumQuestionListView question = new AlbumQuestionListView();
        question.questionId = "question1791";
        // An empty answers list, so the added answer is expected at index 0 and the count at 1.
        question.answers = new ArrayList<>();
        Activity answer = AppRun.start(new Intent(AppRun.app(), AddQaActivity.class).putExtra("QUESTION_KEY", question));
        // The write count before the empty send; it must not change while the text is empty.
        int before = server.writes().size();

        answer.findViewById(R.id.textBtn).performClick();
        AppRun.run(300);
        assertEquals(answer.getString(R.string.plz_write_answer), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.writes().size());

        // Registered only for the send and unregistered in finally, so a failed wait does not
        // leave this instance on the shared default bus.
        EventBus.getDefault().register(this);
        try {
            ((EditText) answer.findViewById(R.id.edit_content)).setText("强赎前记得转股。");
            answer.findViewById(R.id.textBtn).performClick();
            assertTrue(AppRun.runUntil(10000, () -> announced != null));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(server.writes().stream().anyMatch(w -> w.path.endsWith("album/question/answer")
                && "question1791".equals(w.fields.get("questionId")) && "强赎前记得转股。".equals(w.fields.get("content"))));
        assertEquals(AnswerUpdateEvent.ADD, announced.operType);
        // answer2201 comes from the server's reply, not from the client.
        assertEquals("answer2201", announced.question.answers.get(0).answerId);
        assertEquals(1, announced.question.count);
        assertTrue(answer.isFinishing());
    }
}

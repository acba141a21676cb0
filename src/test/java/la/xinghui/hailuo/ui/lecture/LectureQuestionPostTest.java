/*
 * Tests of the lecture room's 问答 tab: posting a question, where a pushed question is placed, and
 * how a speaker's answer is attached. openRoomAtQaTab reuses LectureEntryActivityTest.openRoom and
 * clicks the tab. openQaTab waits until a QuestionRoomItemAdapter, found by walking the view tree,
 * holds its two loaded questions. speakerConversation joins conv8535 as user8572 so the cases can
 * push questions and answers into the room, and the posting case checks server.writes() for
 * lecture/qa/add.
 */
package la.xinghui.hailuo.ui.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.model.LectureQAView;
import la.xinghui.hailuo.ui.lecture.comment_room.QuestionRoomItemAdapter;
import la.xinghui.hailuo.stub.rest.RestStandIn;

/** Lecture room 问答 tab: 我要提问 opens the question input, and its 发送 posts the question. */
@RunWith(RobolectricTestRunner.class)
public class LectureQuestionPostTest {
    /**
     * Kept so the posting case can search the writes for lecture/qa/add.
     */
    private static RestStandIn server;

    @BeforeClass
    public static void standIn() {
        server = AppRun.server();
    }

    @Test
    public void questionTypedInTheQaTabIsSentWithItsSendWord() {
        LectureEntryActivity room = openRoomAtQaTab();
        // Runs for 1000 after the tab click so the 问答 page is laid out before its post button is
        // clicked.
        AppRun.run(1000);
        room.findViewById(R.id.qr_post_question_btn).performClick();
        AppRun.run(500);
        Dialog input = AppRun.latestDialog();
        assertNotNull(input);
        // Reuses the helper that finds the first shown EditText in the input dialog.
        LectureEntryActivityTest.editText(input.getWindow().getDecorView()).setText("信用债明年怎么配置？");
        View send = AppRun.viewWithText(input.getWindow().getDecorView(), "发送");
        assertNotNull(send);
        send.performClick();
        // Matches on the request body containing the question text, not on a named field.
        assertTrue(AppRun.runUntil(5000, () -> server.writes().stream().anyMatch(w ->
                w.path.endsWith("lecture/qa/add") && w.body.contains("信用债明年怎么配置？"))));
    }

    @Test
    public void aNewQuestionPushedToTheRoomGoesBelowThePinnedOne() {
        QuestionRoomItemAdapter questions = openQaTab();
        AVIMConversation conversation = speakerConversation();
        // isTop true marks this question as pinned, and the case waits until it has become item 0.
        conversation.sendMessage(question("question9401", "置顶的问题", true), null);
        assertTrue(AppRun.runUntil(5000, () -> "question9401".equals(questions.getItem(0).questionId)));
        conversation.sendMessage(question("question9402", "新来的问题", false), null);
        // The tab opened with two questions, so four means that both pushed questions have
        // arrived.
        assertTrue(AppRun.runUntil(5000, () -> questions.getItemCount() == 4));
        assertEquals("question9401", questions.getItem(0).questionId);
        // The later, unpinned question must sit directly under the pinned one, at index 1.
        assertEquals("question9402", questions.getItem(1).questionId);
    }

    @Test
    public void anAnswerFromTheSpeakerIsKeptWithItsOwnQuestionId() {
        QuestionRoomItemAdapter questions = openQaTab();
        LectureQAView asked = questions.getItem(0);
        // before is the first question's answer count; the new answer must land at index before.
        int before = asked.answers.size();
        AVIMTextMessage answer = new AVIMTextMessage();
        answer.setText("先看资金面");
        // The attributes lectureId and questionId are what tie this plain text message to the
        // first question.
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("lectureId", asked.lectureId);
        attrs.put("questionId", asked.questionId);
        answer.setAttrs(attrs);
        speakerConversation().sendMessage(answer, null);
        assertTrue(AppRun.runUntil(5000, () -> asked.answers.size() == before + 1));
        // The appended answer must carry the same questionId in its msgAttrs.
        assertEquals(asked.questionId, asked.answers.get(before).msgAttrs.get("questionId"));
    }

    private static QuestionRoomItemAdapter openQaTab() {
        View root = openRoomAtQaTab().getWindow().getDecorView();
        QuestionRoomItemAdapter[] found = new QuestionRoomItemAdapter[1];
        // The adapter is searched for again on each poll because the tab's list may not exist yet.
        // found holds the result for the lambda, and the wait needs both the adapter and its two
        // items.
        assertTrue(AppRun.runUntil(10000, () -> {
            found[0] = questionAdapter(root);
            return found[0] != null && found[0].getItemCount() == 2;
        }));
        return found[0];
    }

    private static LectureEntryActivity openRoomAtQaTab() {
        LectureEntryActivity room = LectureEntryActivityTest.openRoom();
        View root = room.getWindow().getDecorView();
        View tab = AppRun.viewWithText(root, "问答");
        // Climbs from the 问答 text to the nearest clickable view, itself or an ancestor, so the
        // click selects the tab.
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        return room;
    }

    /**
     * A depth-first search for the first RecyclerView whose adapter is a QuestionRoomItemAdapter;
     * it returns null if there is none.
     */
    private static QuestionRoomItemAdapter questionAdapter(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof QuestionRoomItemAdapter) {
            return (QuestionRoomItemAdapter) ((RecyclerView) view).getAdapter();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                QuestionRoomItemAdapter found = questionAdapter(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The lecture's speaker, in its conversation (ids from lecture/joinLecture.json). */
    private static AVIMConversation speakerConversation() {
        AVIMClient speaker = AVIMClient.getInstance("user8572");
        speaker.open(null);
        AVIMConversation conversation = speaker.getConversation("conv8535");
        // The speaker must join the conversation before its messages are delivered to the room.
        conversation.join(null);
        return conversation;
    }

    private static AVIMLectureInstantMessage question(String id, String content, boolean top) {
        AVIMLectureInstantMessage.LectureQuesion question = new AVIMLectureInstantMessage.LectureQuesion();
        question.lectureId = "lecture7881";
        question.questionId = id;
        question.content = content;
        question.isTop = top;
        // Wraps the question for lecture7881 as an instant message, passing null as the last
        // argument.
        return AVIMLectureInstantMessage.createNewQuestion("lecture7881", question, null);
    }
}

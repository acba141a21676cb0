/*
 * Opens the RTC lecture room from the lecture list and checks its chat, questions, playback,
 * bottom bar and the host's call-in panel. openRoom is the shared entry point and is also called
 * from RtcLectureChatRowsTest. It signs in, binds services, clicks the list row and waits for the
 * lecture's title. Messages from the other side go through VideoLiveRoomActivityTest.member on
 * "conv1086". Results are read from the view tree, the intents started, the server's recorded
 * writes or a separate IM client. The host test swaps the lecture detail answer and restores it in
 * finally, so later tests get the viewer's room again.
 */
package la.xinghui.hailuo.ui.alive.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.stub.rest.RestStandIn;
import la.xinghui.hailuo.ui.alive.qa.RtcLectureQuestionDetailActivity;
import la.xinghui.hailuo.ui.alive.questions.RtcLectureQuestionsActivity;
import la.xinghui.hailuo.ui.lecture.LectureEntryActivityTest;
import la.xinghui.hailuo.ui.live.VideoLiveRoomActivityTest;

/** The RTC audio lecture room opened from the lecture list: chat, questions and their roles. */
@RunWith(RobolectricTestRunner.class)
public class RtcLectureEntryActivityTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    /**
     * Package-private so the sibling test can reuse it. The intent's target is asserted before
     * starting, so a wrong row mapping fails here rather than later. Waiting up to 10 s for the
     * title text is the sign that the room's detail has loaded.
     */
    static RtcLectureEntryActivity openRoom() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Intent next = LectureEntryActivityTest.clickRow(LectureEntryActivityTest.openLectureList(), "基金投资入门十讲");
        assertEquals(RtcLectureEntryActivity.class.getName(), next.getComponent().getClassName());
        RtcLectureEntryActivity room = AppRun.start(next);
        View root = room.getWindow().getDecorView();
        assertTrue(AppRun.runUntil(10000, () -> AppRun.viewWithText(root, "宏观经济与债券市场展望") != null));
        return room;
    }

    @Test
    public void listItemOpensTheRtcRoomWhoseChatRunsOverItsConversation() {
        RtcLectureEntryActivity room = openRoom();
        View root = room.getWindow().getDecorView();
        AVIMConversation host = VideoLiveRoomActivityTest.member("user1091", "conv1086");
        AVIMTextMessage welcome = new AVIMTextMessage();
        welcome.setText("欢迎来到直播间");
        // Sent with a null callback; delivery is only observed by polling the room's views for the
        // text.
        host.sendMessage(welcome, null);
        assertTrue(AppRun.runUntil(5000, () -> AppRun.viewWithText(root, "欢迎来到直播间") != null));

        room.findViewById(R.id.ll_more).performClick();
        AppRun.run(500);
        Dialog input = AppRun.latestDialog();
        assertNotNull(input);
        ((EditText) input.findViewById(R.id.et_input)).setText("老师好");
        input.findViewById(R.id.rsb_send).performClick();
        // The fixed 1500 ms wait gives the send time to finish before history is read through the
        // other client.
        AppRun.run(1500);
        List<String> texts = new ArrayList<>();
        // Read by a client that is no member: the app's handler closes other clients it is handed.
        AVIMClient reader = AVIMClient.getInstance("reader");
        reader.open(null);
        // Asks for up to 20 stored messages. The callback fills texts asynchronously, so the check
        // below polls it, and it matches with contains because getContent returns the message's
        // whole content, not just its text.
        reader.getConversation("conv1086").queryMessages(null, 0, 20, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> list, AVIMException e) {
                for (AVIMMessage message : list) {
                    texts.add(message.getContent());
                }
            }
        });
        assertTrue(AppRun.runUntil(2000, () -> texts.stream().anyMatch(t -> t.contains("老师好"))));
    }

    @Test
    public void viewersOnlyReadQuestionsWhileTheHostReplies() {
        RtcLectureEntryActivity room = openRoom();
        room.findViewById(R.id.iv_mic).performClick();
        Intent questionsIntent = AppRun.nextStarted(room);
        assertEquals(RtcLectureQuestionsActivity.class.getName(), questionsIntent.getComponent().getClassName());
        Activity questions = AppRun.start(questionsIntent);
        RecyclerView list = questions.findViewById(R.id.dataRv);
        // At least two rows are needed because the row at index 1 is the one clicked next.
        assertTrue(AppRun.runUntil(5000, () -> list.getChildCount() > 1));
        list.getChildAt(1).performClick();
        Intent detailIntent = AppRun.nextStarted(questions);
        // The stand-in room makes the signed-in user a viewer (role 2).
        assertEquals(2, detailIntent.getIntExtra("LECTURE_ROLE", 0));
        Activity viewer = AppRun.start(detailIntent);
        assertNotNull(AppRun.viewWithText(viewer.getWindow().getDecorView(), "查看提问"));
        assertEquals(View.GONE, viewer.findViewById(R.id.flBottomInput).getVisibility());

        // A copy of the same detail intent with role 1 opens the same question as the host. The
        // host view must show the reply title, and its bottom input opens the reply dialog.
        Activity host = AppRun.start(new Intent(detailIntent).putExtra("LECTURE_ROLE", 1));
        assertTrue(AppRun.runUntil(5000, () -> AppRun.viewWithText(host.getWindow().getDecorView(), "回复提问") != null));
        host.findViewById(R.id.flBottomInput).performClick();
        Dialog reply = AppRun.latestDialog();
        assertNotNull(reply);
        ((EditText) reply.findViewById(R.id.inputEdit)).setText("下节课详细讲");
        reply.findViewById(R.id.sendView).performClick();
        RestStandIn server = AppRun.server();
        // The reply is proven by the server's recorded write to the answer path carrying the typed
        // text as its content field.
        assertTrue(AppRun.runUntil(5000, () -> server.writes().stream().anyMatch(w ->
                w.path.endsWith("rtc/lecture/qa/answer") && "下节课详细讲".equals(w.fields.get("content")))));
    }

    @Test
    public void endedLectureShowsItsPlaybackWithTheControlsOnThePlayer() {
        RtcLectureEntryActivity room = openRoom();
        AVIMLectureInstantMessage end = new AVIMLectureInstantMessage();
        end.setAttrs(Collections.singletonMap("category", 2)); // status change; absent statuses read End
        VideoLiveRoomActivityTest.member("user1091", "conv1086").sendMessage(end, null);
        View player = room.findViewById(R.id.playback_video_view);
        // Waits until the playback view is shown. Then each of the three controls must report a
        // visible rectangle that lies inside the player's rectangle; a hidden control returns
        // false and fails the assertion.
        assertTrue(AppRun.runUntil(5000, player::isShown));
        Rect box = new Rect(), control = new Rect();
        player.getGlobalVisibleRect(box);
        for (int id : new int[] {R.id.start_play, R.id.iv_play, R.id.fullscreen}) {
            assertTrue(room.findViewById(id).getGlobalVisibleRect(control) && box.contains(control));
        }
    }

    @Test
    public void backFromTheFullScreenPlaybackLeavesFullScreenAndKeepsTheRoom() {
        RtcLectureEntryActivity room = openRoom();
        AVIMLectureInstantMessage end = new AVIMLectureInstantMessage();
        end.setAttrs(Collections.singletonMap("category", 2)); // status change; absent statuses read End
        VideoLiveRoomActivityTest.member("user1091", "conv1086").sendMessage(end, null);
        assertTrue(AppRun.runUntil(5000, room.playbackVideoView::isShown));
        room.findViewById(R.id.fullscreen).performClick();
        assertTrue(room.playbackVideoView.isFullScreen());
        // Only an ACTION_DOWN back event is sent. That alone must take the player out of full
        // screen while the activity keeps running.
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(room.playbackVideoView.isFullScreen());
        assertFalse(room.isFinishing());
    }

    @Test
    public void barPutBackIntoRtcModeShowsItsRtcControlsAgain() {
        RtcLectureEntryActivity room = openRoom(); // a viewer's bar: out of RTC mode
        assertEquals(View.GONE, room.findViewById(R.id.rll_rtc_container).getVisibility());
        // Switches the bar straight into RTC mode without any server change, then expects the RTC
        // container to become visible.
        room.rtcBottomBarView.setInRtcMode(true);
        assertEquals(View.VISIBLE, room.findViewById(R.id.rll_rtc_container).getVisibility());
    }

    @Test
    public void hostsCallInPanelListsTheAddButtonAndThenAJoiningUser() {
        RestStandIn server = AppRun.server();
        // Makes the detail request return the host's lecture for this test only; the finally block
        // puts the viewer's file back even when an assertion fails.
        server.answer("GET", "rtc/lecture/detail", "aLecture/lectureDetailHost.json");
        try {
            RtcLectureEntryActivity room = openRoom();
            room.findViewById(R.id.ll_like).performClick(); // the host's bar button that opens the panel
            RecyclerView users = room.findViewById(R.id.user_recycler);
            // Before anyone joins, the panel must hold exactly one cell.
            assertTrue(AppRun.runUntil(2000, () -> users.getChildCount() == 1));
            RTCSimplyUserView joining = new RTCSimplyUserView();
            joining.userId = "user1124";
            joining.nickname = "赵磊";
            joining.avatar = server.baseUrl() + "/img/avatar1.png";
            // showUserCard is called directly with a built user instead of a joining event. The
            // panel then has two cells, with the new user at index 0, whose avatar view must have
            // an image controller set.
            room.showUserCard(joining);
            assertTrue(AppRun.runUntil(2000, () -> users.getChildCount() == 2));
            View cell = users.getChildAt(0);
            assertEquals("赵磊", ((TextView) cell.findViewById(R.id.tv_tag)).getText().toString());
            assertTrue(((SimpleDraweeView) cell.findViewById(R.id.img_avatar)).hasController());
        } finally {
            server.answer("GET", "rtc/lecture/detail", "aLecture/lectureDetail.json");
        }
    }
}

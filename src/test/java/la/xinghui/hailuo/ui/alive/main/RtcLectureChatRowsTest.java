/*
 * Drives the RTC lecture room with messages from both sides and checks that each one lands in the
 * chat RecyclerView as fully visible text inside a row less than half the list's height. Host
 * messages come in through another member's IM conversation, and the user's messages go through
 * the room's input dialog. Each message is awaited before the next is sent, so the list receives
 * them in order. The earlier question is checked again after the last reply.
 */
package la.xinghui.hailuo.ui.alive.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.ui.live.VideoLiveRoomActivityTest;

/** The RTC room's chat rows are one message high, so each message's text shows inside the chat list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RtcLectureChatRowsTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    /**
     * Sends as member "user1091" of "conv1086" with a null callback, so arrival is only seen by
     * polling the list afterwards.
     */
    private static void hostSays(String text) {
        // Opened again each time: the app's handler closes the other clients it is handed.
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        VideoLiveRoomActivityTest.member("user1091", "conv1086").sendMessage(message, null);
    }

    /**
     * The 500 ms wait lets the input dialog open before latestDialog is read; both lookups read
     * that same dialog, so the typed text and the send button belong together.
     */
    private static void iSay(RtcLectureEntryActivity room, String text) {
        room.findViewById(R.id.ll_more).performClick();
        AppRun.run(500);
        ((EditText) AppRun.latestDialog().findViewById(R.id.et_input)).setText(text);
        AppRun.latestDialog().findViewById(R.id.rsb_send).performClick();
    }

    /**
     * Waits up to 5 s for the text, then 500 ms more for layout. The visible rectangle's height
     * must equal the view's own height, so clipped text fails. The row limit uses integer
     * division: a 1000 px list allows rows up to 499 px.
     */
    private static void assertShownInARow(RecyclerView list, String text) {
        assertTrue(text, AppRun.runUntil(5000, () -> AppRun.viewWithText(list, text) != null));
        AppRun.run(500);
        View textView = AppRun.viewWithText(list, text);
        Rect shown = new Rect();
        assertTrue(text, textView.getGlobalVisibleRect(shown) && shown.height() == textView.getHeight());
        View row = list.findContainingItemView(textView);
        assertNotNull(text, row);
        assertTrue(text + " row " + row.getHeight(), row.getHeight() < list.getHeight() / 2);
    }

    @Test
    public void sentAndReceivedMessagesShowTheirTextInRowsOfTheChatList() {
        RtcLectureEntryActivity room = RtcLectureEntryActivityTest.openRoom();
        RecyclerView list = room.findViewById(R.id.list_data_lst);

        hostSays("欢迎来到直播间");
        assertShownInARow(list, "欢迎来到直播间");
        iSay(room, "老师好");
        assertShownInARow(list, "老师好");
        iSay(room, "请问今天讲什么");
        assertShownInARow(list, "请问今天讲什么");
        hostSays("今天讲债券市场");
        assertShownInARow(list, "今天讲债券市场");
        // After the host's last message, the earlier question must still be among the list's
        // texts, so the newer row has not replaced it.
        assertTrue(AppRun.texts(list).contains("请问今天讲什么"));
        AppRun.capture(room, "rtc-chat-rows");
    }
}

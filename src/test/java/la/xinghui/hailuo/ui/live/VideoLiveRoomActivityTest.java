/*
 * Drives the video live room end to end through AppRun. openRoom signs in, taps the named row of
 * the lecture list, checks that the returned intent targets VideoLiveRoomActivity, and waits until
 * the view model's detail LiveData holds a value. member and send act as another IM client that
 * joins the room's conversation and posts text, so messages reach the room as pushes. The tests
 * check chat lines, the instant-message dialog, the expanding action buttons and replay list,
 * danmaku in full screen, where a like burst settles, that other conversations stay out, and that
 * a new intent builds the room fragment once.
 */
package la.xinghui.hailuo.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.ui.lecture.LectureEntryActivityTest;
import la.xinghui.hailuo.ui.live.live_room.VideoLiveRoomFragment;
import la.xinghui.hailuo.ui.live.view.DanmuVideoController;
import la.xinghui.hailuo.ui.live.view.YjDanmakuView;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;
import la.xinghui.repository.repo.RecentConversationRepository;

/** The video live room opened from the lecture list, with its chat over the IM conversation. */
@RunWith(RobolectricTestRunner.class)
public class VideoLiveRoomActivityTest {

    /**
     * Runs once before all tests in the class, so every room opened here gets its requests
     * answered by AppRun's server.
     */
    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    static VideoLiveRoomActivity openRoom() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Intent next = LectureEntryActivityTest.clickRow(LectureEntryActivityTest.openLectureList(), "量化投资的基本方法");
        assertEquals(VideoLiveRoomActivity.class.getName(), next.getComponent().getClassName());
        VideoLiveRoomActivity room = AppRun.start(next);
        // runUntil's result is asserted, so the test fails if the detail has not loaded within
        // 10000 ms rather than going on with an empty room.
        assertTrue(AppRun.runUntil(10000, () -> room.liveModel.getDetailLiveData().getValue() != null));
        return room;
    }

    /**
     * Opens an IM client for userId and joins convId, both with null callbacks, so neither call is
     * awaited here. The conversation it returns is the one send posts through as that user.
     */
    public static AVIMConversation member(String userId, String convId) {
        AVIMClient client = AVIMClient.getInstance(userId);
        client.open(null);
        AVIMConversation conversation = client.getConversation(convId);
        conversation.join(null);
        return conversation;
    }

    static void send(AVIMConversation conversation, String text) {
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        conversation.sendMessage(message, null);
    }

    /** Draws frames as the display does; the action buttons' MotionLayout moves between its states on them. */
    static void frames(View root) {
        // The bitmap takes the root's current size, so the root must already be laid out; a zero
        // width or height makes createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Thirty rounds of 20 ms of AppRun time, each followed by a draw, give the transition
        // about 600 ms of frames to advance through.
        for (int i = 0; i < 30; i++) {
            AppRun.run(20);
            root.draw(canvas);
        }
    }

    @Test
    public void liveItemOpensTheVideoRoomWhoseChatRunsOverItsConversation() {
        VideoLiveRoomActivity room = openRoom();
        // The room's conversation id comes from the opened lecture; the member and send calls
        // below use the same id so their messages land in this room.
        assertEquals("conv9427", room.liveModel.getConvId());
        View root = room.getWindow().getDecorView();
        AVIMConversation speaker = member("user9441", "conv9427");
        List<AVIMMessage> pushed = new ArrayList<>();
        // Only messages delivered to the speaker's own client are kept, so pushed collects what
        // the room sent into the conversation, not what the room received.
        AVIMMessageHandler handler = new AVIMMessageHandler() {
            @Override
            public void onMessage(AVIMMessage message, AVIMConversation conv, AVIMClient client) {
                if (client.getClientId().equals("user9441")) {
                    pushed.add(message);
                }
            }
        };
        // The handler is registered for AVIMLiveInstantMessage only, so the speaker's plain text
        // message is not recorded. The finally block unregisters it so it cannot leak into later
        // tests.
        AVIMMessageManager.registerMessageHandler(AVIMLiveInstantMessage.class, handler);
        try {
            send(speaker, "直播马上开始");
            assertTrue(AppRun.runUntil(5000, () -> AppRun.viewWithText(root, "直播马上开始") != null));

            // The instant-message button opens an input dialog, which latestDialog picks up after
            // 500 ms.
            room.findViewById(R.id.btn_inst_msg).performClick();
            AppRun.run(500);
            Dialog input = AppRun.latestDialog();
            assertNotNull(input);
            EditText edit = input.findViewById(R.id.edit_content);
            edit.setText("主播好");
            input.findViewById(R.id.submit_btn).performClick();
            // Submitting must send an AVIMLiveInstantMessage whose comment content is the typed
            // text. The room must then also show the text as a chat line prefixed with the
            // sender's name.
            assertTrue(AppRun.runUntil(5000, () -> !pushed.isEmpty()));
            assertEquals("主播好", ((AVIMLiveInstantMessage) pushed.get(0)).getCommentContent());
            assertTrue(AppRun.runUntil(5000, () -> AppRun.viewWithText(root, "张伟：主播好") != null));

            // The live has recordings among four actions: circled round the expand control, they grow out when it
            // is tapped, and the replay button opens their list.
            frames(root);
            room.findViewById(R.id.collapse_clickView).performClick();
            frames(root);
            View replayView = room.findViewById(R.id.lacb_replay_view);
            // Being shown is not enough: alpha and scale of 1 mean the expand transition has
            // finished, and the visible-rect check below means the button is not clipped.
            assertTrue(replayView.isShown() && replayView.getAlpha() == 1f && replayView.getScaleX() == 1f);
            Rect onScreen = new Rect();
            assertTrue(replayView.getGlobalVisibleRect(onScreen) && onScreen.width() == replayView.getWidth());
            replayView.performClick();
            // nextStarted takes the intent the room started, and resolved is applied to it before
            // its component is read.
            Intent replay = AppRun.resolved(AppRun.nextStarted(room));
            assertEquals(la.xinghui.hailuo.ui.lecture.replay.VideoPlayListActivity.class.getName(),
                    replay.getComponent().getClassName());
            Activity playbacks = AppRun.start(replay);
            assertTrue(AppRun.runUntil(5000, () -> AppRun.viewWithText(playbacks.getWindow().getDecorView(), "银行理财转型之路") != null));
        } finally {
            AVIMMessageManager.unregisterMessageHandler(AVIMLiveInstantMessage.class, handler);
        }
    }

    @Test
    public void chatInTheFullScreenLiveScrollsAcrossAsDanmaku() {
        VideoLiveRoomActivity room = openFullScreen();
        send(member("user9441", "conv9427"), "行情来了");
        // showsDanmaku reads only the danmaku that are currently visible, so this passes only
        // while the text is on screen.
        assertTrue(AppRun.runUntil(5000, () -> showsDanmaku(room, "行情来了")));
    }

    @Test
    public void danmakuKeepScrollingOnceTheFullScreenLiveStartsPlaying() {
        VideoLiveRoomActivity room = openFullScreen();
        // No stream plays here, so the state the player reports once it does is given to its controller.
        controllerOf(room).setPlayState(IjkVideoView.STATE_PLAYING);
        send(member("user9441", "conv9427"), "开始了");
        assertTrue(AppRun.runUntil(5000, () -> showsDanmaku(room, "开始了")));
    }

    @Test
    public void aBurstOfLikesSettlesOnTheMainThread() {
        VideoLiveRoomActivity room = openFullScreen();
        // A thread-safe list, because the callback may come from another thread while the main
        // thread polls it.
        List<Thread> settled = new CopyOnWriteArrayList<>();
        // A dynamic Proxy implements the whole listener interface and returns null from every
        // call, so only onLikeSettled needs handling; it records the calling thread.
        controllerOf(room).setOnLiveActionListener((DanmuVideoController.LiveActionListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {DanmuVideoController.LiveActionListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onLikeSettled")) {
                        settled.add(Thread.currentThread());
                    }
                    return null;
                }));
        // Two taps in a row form the burst. The settle callback comes later, and the first thread
        // it ran on must be the main looper's thread.
        room.findViewById(R.id.btn_comment).performClick();
        room.findViewById(R.id.btn_comment).performClick();
        assertTrue(AppRun.runUntil(3000, () -> !settled.isEmpty()));
        assertEquals(Looper.getMainLooper().getThread(), settled.get(0));
    }

    private static VideoLiveRoomActivity openFullScreen() {
        // Full screen is switched on the player view itself, directly after the room has loaded.
        VideoLiveRoomActivity room = openRoom();
        ((IjkVideoView) room.findViewById(R.id.danmuPlayer)).toggleFullScreen();
        return room;
    }

    /**
     * Walks up from the danmaku container through its parents until one is the
     * DanmuVideoController, so the container has to sit inside one.
     */
    private static DanmuVideoController controllerOf(VideoLiveRoomActivity room) {
        View controller = room.findViewById(R.id.danmu_container);
        while (!(controller instanceof DanmuVideoController)) {
            controller = (View) controller.getParent();
        }
        return (DanmuVideoController) controller;
    }

    private static boolean showsDanmaku(VideoLiveRoomActivity room, String text) {
        // The danmaku view is taken to be the container's first child. Items match when their
        // text, passed through String.valueOf, equals the given text.
        YjDanmakuView danmaku = (YjDanmakuView) ((ViewGroup) room.findViewById(R.id.danmu_container)).getChildAt(0);
        return danmaku.getCurrentVisibleDanmakus().getCollection().stream()
                .anyMatch(item -> text.equals(String.valueOf(item.text)));
    }

    @Test
    public void messagesOfAnotherConversationStayOutOfTheRoom() {
        VideoLiveRoomActivity room = openRoom();
        View root = room.getWindow().getDecorView();
        // The signed-in user is also in a private chat; its messages reach the same handler.
        member("u1001", "convPrivate");
        send(member("user9441", "convPrivate"), "私聊消息");
        send(member("user9441", "conv9427"), "直播间消息");
        assertTrue(AppRun.runUntil(5000, () -> AppRun.viewWithText(root, "直播间消息") != null));
        // It did arrive: the handler files it under the recent conversations once its sender's details come.
        assertTrue(AppRun.runUntil(5000, () -> new RecentConversationRepository().selectByPrimaryKey("convPrivate") != null));
        // This is checked only after the room's own message has shown and the private one has been
        // filed, so a private message that was going to show would already be there.
        assertNull(AppRun.viewWithText(root, "私聊消息"));
    }

    @Test
    public void anotherLiveOpenedOverTheRoomBuildsItsRoomOnce() {
        VideoLiveRoomActivity room = openRoom();
        List<Fragment> built = new ArrayList<>();
        // The false flag limits the callbacks to this FragmentManager's own fragments, leaving out
        // nested ones.
        room.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                if (f instanceof VideoLiveRoomFragment) {
                    built.add(f);
                }
            }
        }, false);
        // Keeps the room's link but replaces its query with liveId=live2, so only the lecture
        // changes.
        Uri other = room.getIntent().getData().buildUpon().clearQuery().appendQueryParameter("liveId", "live2").build();
        room.onNewIntent(new Intent(Intent.ACTION_VIEW, other));
        assertTrue(AppRun.runUntil(10000, () -> !built.isEmpty()));
        // The extra second leaves room for a second build to happen, if one were going to, before
        // the count is required to be exactly 1.
        AppRun.run(1000);
        assertEquals("live2", room.liveModel.getLectureId());
        assertEquals(1, built.size());
    }
}

/*
 * Robolectric tests of the lecture lists, the lecture room, its chat over the IM conversation, and
 * the replay and history screens. The shared helpers are openLectureList, clickRow, editText and
 * openRoom, which LectureQuestionPostTest also uses; together they lead from a lecture-list link
 * into LectureEntryActivity and wait until the room's lectureDetail is set. The chat case opens a
 * second AVIMClient as user8572 in the room's conversation: it pushes a message in and catches the
 * room's instant comment. Other cases test gifts, the PPT sync switch and the pager's pages by
 * lecture status. The rest cover a swapped lecture/join answer, a new playback intent, a history
 * row and the backup channel. The backup case undoes its process-wide setting in a finally block.
 */
package la.xinghui.hailuo.ui.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.entity.event.lecture.UseBackupMsgEvent;
import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.entity.model.LectureHistoryView;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.lecture.all.AllLecturesListActivity;
import la.xinghui.hailuo.ui.lecture.all.TagLecturesActivity;
import la.xinghui.hailuo.ui.lecture.comment_room.QuestionRoomFragment;
import la.xinghui.hailuo.ui.lecture.gift.GiftFrameLayout;
import la.xinghui.hailuo.ui.lecture.gift.GiftModel;
import la.xinghui.hailuo.ui.lecture.gift.GiftView;
import la.xinghui.hailuo.ui.lecture.history.LectureHistoryListItemAdapter;
import la.xinghui.hailuo.ui.lecture.live_room.LiveRoomFragment;
import la.xinghui.hailuo.ui.lecture.replay.LecturePlaybackActivity;
import la.xinghui.hailuo.ui.lecture.replay.LectureReplayFragment;
import la.xinghui.hailuo.ui.lecture.replay.vm.LecturePlaybackModel;
import la.xinghui.hailuo.ui.view.SwitchButton;

/** Lecture lists and the lecture room with its chat over the IM conversation. */
@RunWith(RobolectricTestRunner.class)
public class LectureEntryActivityTest {

    /**
     * Called once for the class. The ended-lecture case later changes one answer through
     * AppRun.server() and restores it afterwards.
     */
    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    /** The home feed's "more" link of its lecture block (RecentLecturesView.moreLink), as the app sends it. */
    public static Activity openLectureList() {
        // index=0 is passed exactly as the home feed's more link carries it. The intent is limited
        // to the app's package and resolved so that AppRun.start gets a component.
        return AppRun.start(AppRun.resolved(new Intent(Intent.ACTION_VIEW,
                Uri.parse("sampleapp://app.example/lectureList?index=0")).setPackage(AppRun.app().getPackageName())));
    }

    /** Clicks the list row showing the title and returns the activity intent the app sent for it. */
    public static Intent clickRow(Activity list, String title) {
        // The list's page is added once its categories load; rows below the screen are laid out once the
        // list is scrolled to them.
        assertTrue(AppRun.runUntil(10000, () -> {
            // Each poll returns false while the list is absent, and also while the list exists but
            // lacks the title, in which case it scrolls 400 px first. It returns true only when
            // the list exists and a view with the title is found: rows null gives false, rows
            // present without the title gives a scroll and false, and the title found gives true.
            RecyclerView rows = list.findViewById(R.id.common_reclyer_view);
            if (rows == null || AppRun.viewWithText(rows, title) != null) {
                return rows != null;
            }
            rows.scrollBy(0, 400);
            return false;
        }));
        View row = AppRun.viewWithText(list.findViewById(R.id.common_reclyer_view), title);
        // Climbs from the text view up to the RecyclerView's direct child, so the click goes to
        // the row's item view rather than the text inside it.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = AppRun.nextStarted(list);
        assertNotNull(next);
        // Resolved so that callers can read the target component's class name.
        return AppRun.resolved(next);
    }

    /**
     * A depth-first search that returns the first EditText which is shown, meaning it and all its
     * ancestors are visible. It returns null when no such view exists under view.
     */
    static EditText editText(View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = editText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Signs in, goes through the list link to the named lecture, and returns the room only once
     * lectureDetail is set, which means its join has been answered.
     */
    static LectureEntryActivity openRoom() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Intent next = clickRow(openLectureList(), "宏观经济与债券市场展望");
        assertEquals(LectureEntryActivity.class.getName(), next.getComponent().getClassName());
        LectureEntryActivity room = AppRun.start(next);
        assertTrue(AppRun.runUntil(10000, () -> room.lectureDetail != null));
        return room;
    }

    @Test
    public void homeLectureEntranceLeadsThroughTheListIntoTheLectureRoom() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Activity main = AppRun.start(MainActivity.class);
        View home = main.getWindow().getDecorView();
        assertTrue(AppRun.runUntil(10000, () -> AppRun.viewWithText(home, "微课") != null));
        View entrance = AppRun.viewWithText(home, "微课");
        // Climbs from the 微课 text to the nearest view, itself or an ancestor, that has click
        // listeners.
        while (!entrance.hasOnClickListeners()) {
            entrance = (View) entrance.getParent();
        }
        entrance.performClick();
        Intent listIntent = AppRun.resolved(AppRun.nextStarted(main));
        assertEquals(AllLecturesListActivity.class.getName(), listIntent.getComponent().getClassName());

        Intent next = clickRow(AppRun.start(listIntent), "宏观经济与债券市场展望");
        assertEquals(LectureEntryActivity.class.getName(), next.getComponent().getClassName());
        LectureEntryActivity room = AppRun.start(next);
        assertTrue(AppRun.runUntil(10000, () -> room.lectureDetail != null));
        // lecture7881 and conv8535 are the ids that the join answer and the list row carry for
        // this lecture.
        assertEquals("lecture7881", room.lectureId);
        // The conversation comes from the join answer when the link names none.
        assertEquals("conv8535", room.conversationId);
        assertNotNull(AppRun.viewWithText(room.getWindow().getDecorView(), "直播间"));
    }

    @Test
    public void roomShowsMembersMessagesAndSendsAudienceCommentsWithoutKeepingThem() {
        LectureEntryActivity room = openRoom();
        // A second client, user8572, opens and joins the room's conversation. Messages it sends
        // reach the room, and the room's instant comments reach this client.
        AVIMClient speaker = AVIMClient.getInstance("user8572");
        speaker.open(null);
        AVIMConversation conversation = speaker.getConversation(room.conversationId);
        conversation.join(null);
        List<AVIMMessage> pushed = new ArrayList<>();
        AVIMMessageHandler handler = new AVIMMessageHandler() {
            @Override
            public void onMessage(AVIMMessage message, AVIMConversation conv, AVIMClient client) {
                // Keeps only messages delivered to the speaker's client, so the room's own copy is
                // not counted.
                if (client == speaker) {
                    pushed.add(message);
                }
            }
        };
        // Registered for AVIMLectureInstantMessage only, and unregistered in finally so later
        // cases do not collect into this list.
        AVIMMessageManager.registerMessageHandler(AVIMLectureInstantMessage.class, handler);
        try {
            AVIMTextMessage text = new AVIMTextMessage();
            text.setText("大家好，开始上课");
            conversation.sendMessage(text, null);
            View root = room.getWindow().getDecorView();
            assertTrue(AppRun.runUntil(5000, () -> AppRun.viewWithText(root, "大家好，开始上课") != null));

            // The signed-in user is audience: a comment goes out as a transient instant message.
            room.findViewById(R.id.inst_msg_btn).performClick();
            AppRun.run(500);
            Dialog input = AppRun.latestDialog();
            assertNotNull(input);
            editText(input.getWindow().getDecorView()).setText("老师讲得好");
            AppRun.viewWithText(input.getWindow().getDecorView(), "发送").performClick();
            assertTrue(AppRun.runUntil(5000, () -> !pushed.isEmpty()));
            // The first instant message the speaker receives must carry the typed comment as its
            // comment content.
            assertEquals("老师讲得好", ((AVIMLectureInstantMessage) pushed.get(0)).getCommentContent());
            List<AVIMMessage> kept = new ArrayList<>();
            // Asks the conversation's history for up to 20 messages, then runs for 300 so the
            // callback can fill kept.
            conversation.queryMessages(null, 0, 20, new AVIMMessagesQueryCallback() {
                @Override
                public void done(List<AVIMMessage> list, AVIMException e) {
                    kept.addAll(list);
                }
            });
            AppRun.run(300);
            // Only the speaker's text is kept in the history; the audience comment sent as an
            // instant message is not stored.
            assertEquals(1, kept.size());
        } finally {
            AVIMMessageManager.unregisterMessageHandler(AVIMLectureInstantMessage.class, handler);
        }
    }

    /** The same sender's different gift, sent while its first still waits for a free row, gets a row of its own. */
    @Test
    public void secondDifferentGiftOfOneSenderIsShownToo() {
        LectureEntryActivity room = openRoom();
        assertTrue(AppRun.runUntil(10000, () -> room.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LiveRoomFragment && f.getView() != null)));
        GiftView gifts = room.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof LiveRoomFragment)
                .findFirst().get().getView().findViewById(R.id.gift_view);
        // Waits until the gift view has its three rows before any gift is added.
        assertTrue(AppRun.runUntil(10000, () -> gifts.getChildCount() == 3));
        // Three gifts fill the three rows; the fourth and then a different fifth wait.
        for (String giftId : new String[] {"gift9001", "gift9001", "gift9001", "gift9001", "gift9007"}) {
            GiftModel gift = new GiftModel();
            gift.senderId = "u1001";
            gift.giftId = giftId;
            // All five gifts come from sender u1001 with count 1; only the gift id differs for the
            // fifth.
            gift.count = 1;
            gifts.addGift(gift);
        }
        // Runs for 6000 so the first gifts can finish playing and the waiting gifts can take the
        // rows that free up.
        AppRun.run(6000);
        List<String> played = new ArrayList<>();
        for (int i = 0; i < gifts.getChildCount(); i++) {
            played.add(((GiftFrameLayout) gifts.getChildAt(i)).getModel().giftId);
        }
        // Reads the gift id of each row after the run; the list is printed if gift9007 never got a
        // row.
        assertTrue(played.toString(), played.contains("gift9007"));
    }

    @Test
    public void pptBarSwitchShowsSyncOnAtOpenAndTheFirstTapTurnsItOff() {
        SwitchButton sync = openRoom().findViewById(R.id.ppt_sync_btn);
        // Waits until the switch is visible on screen, which depends on the PPT bar being laid
        // out.
        assertTrue(AppRun.runUntil(10000, sync::isShown));
        assertTrue(sync.isChecked());
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at (5,5) with the same timestamp make one tap. After it, the switch
        // must be unchecked and the toast must confirm that sync is cancelled.
        sync.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        sync.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("已取消PPT翻页与语音同步", ShadowToast.getTextOfLatestToast());
        assertFalse(sync.isChecked());
    }

    @Test
    public void endedLectureShowsTheReplayInPlaceOfTheLiveRoom() {
        AppRun.bindOwnServices();
        LectureDetailView detail = new LectureDetailView();
        // No room is opened here; only the pager adapter is built, from a bare LectureDetailView
        // with status End.
        detail.lectureStatus = LectureDetailView.LectureStatus.End;
        // Any screen of the app serves as the pager's host.
        TagLecturesActivity host = AppRun.start(TagLecturesActivity.class);
        LectureFragmentsPagerAdapter pages = new LectureFragmentsPagerAdapter(host, host.getSupportFragmentManager(), detail);
        assertTrue(pages.getItem(0) instanceof LectureReplayFragment);
        assertEquals("回放", pages.getPageTitle(0));

        // The status is changed on the same detail object that the adapter already holds. The next
        // getItem(0) must then give the live room, so the adapter is expected to read the status
        // on each call.
        detail.lectureStatus = LectureDetailView.LectureStatus.Ongoing;
        assertTrue(pages.getItem(0) instanceof LiveRoomFragment);
        assertEquals("直播间", pages.getPageTitle(0));
        assertEquals("问答", pages.getPageTitle(1));
    }

    @Test
    public void endedLectureRoomListsItsReplayAudiosAndReadings() {
        // Swaps the lecture/join answer for the ended lecture. finally puts joinLecture.json back
        // so that later cases join the usual lecture.
        AppRun.server().answer("POST", "lecture/join", "lecture/joinLectureEnded.json");
        try {
            LectureEntryActivity room = openRoom();
            // Under the ad come the readings, then the replay's audios (lecture/audios): the user scrolls down.
            StringBuilder seen = new StringBuilder();
            // Each poll appends the text of the rows currently laid out and scrolls 300 px. Rows
            // that scroll off and get recycled still count, because their text was already
            // collected in seen.
            assertTrue(AppRun.runUntil(10000, () -> {
                RecyclerView replay = room.findViewById(R.id.replay_list_view);
                if (replay != null) {
                    seen.append(AppRun.texts(replay));
                    replay.scrollBy(0, 300);
                }
                return seen.indexOf("利率债交易策略实战") >= 0 && seen.indexOf("银行理财转型之路") >= 0;
            }));
        } finally {
            AppRun.server().answer("POST", "lecture/join", "lecture/joinLecture.json");
        }
    }

    @Test
    public void aLinkToAnotherLectureLoadsItsPlaybackUnderTheSameTwoTabs() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        // setup() takes the activity through create, start and resume, with LECTURE_ID lecture8669
        // in its intent.
        ActivityController<LecturePlaybackActivity> playback = Robolectric.buildActivity(LecturePlaybackActivity.class,
                new Intent(AppRun.app(), LecturePlaybackActivity.class).putExtra("LECTURE_ID", "lecture8669")).setup();
        // A provider on the activity returns the LecturePlaybackModel stored for that activity, so
        // the test reads the same data the screen shows.
        LecturePlaybackModel model = new ViewModelProvider(playback.get()).get(LecturePlaybackModel.class);
        assertTrue(AppRun.runUntil(10000, () -> model.getPlaybackData().getValue() != null));
        // The first loaded value is kept so that the wait after newIntent can detect a different
        // object.
        Object first = model.getPlaybackData().getValue();

        playback.newIntent(new Intent(AppRun.app(), LecturePlaybackActivity.class).putExtra("LECTURE_ID", "lecture8670"));
        assertTrue(AppRun.runUntil(10000, () -> model.getPlaybackData().getValue() != first));
        assertEquals("lecture8670", model.getLectureId());
        TabLayout tabs = playback.get().findViewById(R.id.tab_layout);
        // The lecture from the new intent must still show exactly two tabs.
        assertEquals(2, tabs.getTabCount());
    }

    @Test
    public void historyRowOfALectureWithoutSpeakerShowsItsTitle() {
        AppRun.bindOwnServices();
        TagLecturesActivity host = AppRun.start(TagLecturesActivity.class);
        // Only the name is set and the speaker fields keep their defaults; the row must still show
        // the title.
        LectureHistoryView lecture = new LectureHistoryView();
        lecture.name = "债券入门";
        List<LectureHistoryView> rows = new ArrayList<>();
        rows.add(lecture);
        LectureHistoryListItemAdapter adapter = new LectureHistoryListItemAdapter(host, rows);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new RecyclerView(host), 0);
        adapter.onBindViewHolder(holder, 0);
        assertNotNull(AppRun.viewWithText(holder.itemView, "债券入门"));
    }

    @Test
    public void backupSwitchMovesTheQuestionRoomToTheBackupChannelToo() {
        LectureEntryActivity room = openRoom();
        assertTrue(AppRun.runUntil(10000, () -> room.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof QuestionRoomFragment)));
        // The event carries the room's conversation id and true, and goes out on the default
        // EventBus.
        org.greenrobot.eventbus.EventBus.getDefault().post(new UseBackupMsgEvent(room.conversationId, true));
        try {
            AppRun.run(300);
            for (androidx.fragment.app.Fragment f : room.getSupportFragmentManager().getFragments()) {
                if (f instanceof LiveRoomFragment || f instanceof QuestionRoomFragment) {
                    // Every live-room and question-room fragment must have switched its
                    // messageAgent to the backup channel; a failure names the fragment's class.
                    assertTrue(f.getClass().getSimpleName(), ((BaseLectureFragment) f).messageAgent.isSendToYj);
                }
            }
        } finally {
            // The backup channel is process-wide: the rooms of later cases use the IM conversation again.
            la.xinghui.hailuo.message.MsgBackupManager.destroyBackupMsgService(room.conversationId);
            // The room is finished and the loop runs for 300 so that its teardown completes before
            // the next case.
            room.finish();
            AppRun.run(300);
        }
    }
}

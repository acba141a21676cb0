/*
 * Checks the chat notification path with two chat clients: the signed-in user u1001 joins a
 * conversation, and a second client u1002 sends a text message into it. The message must post one
 * notification carrying its text. Firing that notification's tap intent must send intents for the
 * chat screen of the conversation and for the main screen. Then, with that chat screen open, a
 * second message must appear on screen and post no notification. AppRun.server runs once before
 * the class, and the @After method closes the second client after each test.
 */
package com.avoscloud.leanchatlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.chat.ChatRoomActivity;

/** A chat message from another user becomes a notification, whose tap opens the conversation. */
@RunWith(RobolectricTestRunner.class)
public class NotificationUtilsTest {
    /**
     * Both clients use this id, so the second client's message lands in the conversation the
     * signed-in user joined.
     */
    private static final String CONV_ID = "conv-notify";

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @After
    public void closeOtherDevice() {
        AVIMClient.getInstance("u1002").close(null);
    }

    /**
     * Acts as the other user: it opens the u1002 client, joins the shared conversation and sends a
     * text, all with null callbacks, so the test sees the result only through what the app does.
     */
    private static void otherUserSays(String text) {
        AVIMClient other = AVIMClient.getInstance("u1002");
        other.open(null);
        AVIMConversation conversation = other.getConversation(CONV_ID);
        conversation.join(null);
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        conversation.sendMessage(message, null);
    }

    @Test
    public void aMessageFromAnotherUserNotifiesAndItsTapOpensTheConversation() throws Exception {
        AppRun.signIn();
        AppRun.bindOwnServices();
        AppRun.start(MainActivity.class);
        // Lets the main screen run for half a second on background threads and the main looper
        // before the user joins the conversation.
        AppRun.run(500);
        AVIMClient.getInstance("u1001").getConversation(CONV_ID).join(null);
        NotificationManager manager = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);

        otherUserSays("明天的课几点开始？");
        // Polls for up to ten seconds, running the app between checks, until exactly one
        // notification is posted.
        assertTrue(AppRun.runUntil(10000, () -> notifications.size() == 1));
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("明天的课几点开始？", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // No activity of the test sent the intents this starts, so they are read back from the
        // application's record of started activities.
        shown.contentIntent.send();
        AppRun.run(300);
        Intent top = AppRun.nextStarted(null);
        assertEquals(ChatRoomActivity.class.getName(), top.getComponent().getClassName());
        assertEquals(CONV_ID, top.getStringExtra(Constants.CONVERSATION_ID));
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted(null).getComponent().getClassName());

        // While the conversation is on screen its messages make no notification.
        manager.cancelAll();
        // Starts the chat screen from the intent the tap produced, after the cancel reset the
        // notification count to zero.
        Activity chat = AppRun.start(top);
        AppRun.run(500);
        otherUserSays("好的，谢谢");
        assertTrue(AppRun.runUntil(10000, () -> AppRun.texts(chat.getWindow().getDecorView()).contains("好的，谢谢")));
        // Another half second after the text shows, so a notification posted late would still be
        // counted.
        AppRun.run(500);
        assertEquals(0, notifications.size());
        chat.finish();
    }
}

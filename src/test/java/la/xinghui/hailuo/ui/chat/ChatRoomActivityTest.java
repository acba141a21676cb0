/*
 * Tests chat with the secretary through the app's own sending code and the IM library, all running
 * in-process. A second AVIMClient, "Secretary", opens, joins CONV_ID and registers
 * secretaryDevice, which collects only messages delivered to that client. secretaryJoins runs
 * after the app's chat is up, and the @After step removes the handler and closes that client so no
 * test inherits them. In the two tests that reply as the secretary, the handler is unregistered
 * before the reply is sent. keptMessages reads stored history, input finds the chat's text box,
 * and tap sends touch events for the link test. The last test stores a paid recent conversation
 * and opens it offline.
 */
package la.xinghui.hailuo.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.activity.InputBottomBar;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMProductMessage;
import com.avoscloud.leanchatlib.utils.Constants;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.repository.entity.BookSource;
import la.xinghui.repository.entity.Chapter;
import la.xinghui.repository.repo.RecentConversationRepository;

/**
 * Chat with the secretary (profile tab and the product deep link), through the app's own
 * sending code to the other member of the in-process IM server, and back through the app's handler;
 * the recent conversations list opens the chat again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatRoomActivityTest {
    /** The stand-in's answer to conversation/id (message/fetchConversationId.json). */
    private static final String CONV_ID = "conv10037";

    /**
     * Filled by secretaryDevice; tests poll it with runUntil because delivery is asynchronous.
     */
    private final List<AVIMMessage> received = new ArrayList<>();
    /** The secretary's device: its handler takes the messages pushed to its client. */
    private final AVIMMessageHandler secretaryDevice = new AVIMMessageHandler() {
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            // The handler is registered for a message class, not for one client, so this id check
            // keeps only what the secretary's client is handed.
            if ("Secretary".equals(client.getClientId())) {
                received.add(message);
            }
        }
    };
    /**
     * Set in secretaryJoins. keptMessages and the secretary's replies use it, so secretaryJoins
     * must run before either.
     */
    private AVIMConversation secretaryConv;

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    /**
     * Runs after each test, including failed ones, so a later test never finds the old handler
     * registered or the secretary's client still open.
     */
    @After
    public void unregister() {
        AVIMMessageManager.unregisterMessageHandler(AVIMTextMessage.class, secretaryDevice);
        AVIMClient.getInstance("Secretary").close(null);
    }

    /** Signed in, the secretary chat opened from the 我的 tab, with the secretary in the conversation. */
    private Activity openSecretaryChat() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Activity chat = AppRun.start(AppRun.openFromMineTab(R.id.setting_my_sectary));
        View root = chat.getWindow().getDecorView();
        // A shown EditText is taken as the sign that the chat screen is ready for input.
        assertTrue(AppRun.runUntil(5000, () -> input(root) != null && input(root).isShown()));
        secretaryJoins();
        return chat;
    }

    /**
     * Opens the client, fetches and joins the conversation, and registers the handler last, so
     * collection starts only after the secretary is a member.
     */
    private void secretaryJoins() {
        AVIMClient secretary = AVIMClient.getInstance("Secretary");
        secretary.open(null);
        secretaryConv = secretary.getConversation(CONV_ID);
        secretaryConv.join(null);
        AVIMMessageManager.registerMessageHandler(AVIMTextMessage.class, secretaryDevice);
    }

    /**
     * Asks for up to 10 stored messages but waits only a fixed 200 ms. If the callback has not run
     * by then, the returned list is empty, and callers that read element 0 fail.
     */
    private List<AVIMMessage> keptMessages() {
        List<AVIMMessage> kept = new ArrayList<>();
        secretaryConv.queryMessages(null, 0, 10, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                kept.addAll(messages);
            }
        });
        AppRun.run(200);
        return kept;
    }

    /**
     * Depth-first search in child order that returns the first EditText found, the view itself
     * included; returns null when the tree has none.
     */
    private static EditText input(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = input(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger down and up on the character at offset of the text view, as a tap on a link. */
    private static void tap(android.widget.TextView view, int offset) {
        android.text.Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        // The x offset is padding plus the character's horizontal position plus 2 px, so the tap
        // lands inside the glyph. y is the line's vertical middle: with top padding 10 and a line
        // from 0 to 40, y = 10 + 20 = 30.
        float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 2;
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event uses the same point 50 ms after the down, so the pair is read as a tap, not
        // a drag.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        AppRun.run(200);
    }

    /** The secretary's markdown link whose text holds "(新版)" opens its own address (MarkDownLinkHelper). */
    @Test
    public void secretaryLinkWithParenthesesInItsTextOpensItsAddress() {
        Activity chat = openSecretaryChat();
        View root = chat.getWindow().getDecorView();
        input(root).setText("有新课程吗");
        AppRun.viewWithText(root, "发送").performClick();
        assertTrue(AppRun.runUntil(5000, () -> !received.isEmpty()));
        AVIMMessageManager.unregisterMessageHandler(AVIMTextMessage.class, secretaryDevice);

        AVIMTextMessage reply = new AVIMTextMessage();
        // The link text contains parentheses. The rendered text must drop the brackets and the
        // address, and the tap at offset 3 lands on the fourth character, inside the link text
        // that starts at offset 2.
        reply.setText("请看[课程列表 (新版)](app://app.example/lectureList)");
        secretaryConv.sendMessage(reply, null);
        assertTrue(AppRun.runUntil(5000, () -> AppRun.viewWithText(root, "请看课程列表 (新版)") != null));
        tap((android.widget.TextView) AppRun.viewWithText(root, "请看课程列表 (新版)"), 3);
        Intent opened = AppRun.nextStarted(chat);
        assertNotNull(opened);
        assertEquals("app://app.example/lectureList", opened.getDataString());
    }

    @Test
    public void secretaryChatFromProfileReachesTheOtherMember() {
        Activity chat = openSecretaryChat();
        View root = chat.getWindow().getDecorView();

        input(root).setText("你好，在吗");
        AppRun.viewWithText(root, "发送").performClick();
        assertTrue(AppRun.runUntil(5000, () -> !received.isEmpty()));
        AppRun.capture(chat, "job19-chat-secretary");

        assertEquals("你好，在吗", ((AVIMTextMessage) received.get(0)).getText());
        assertTrue(AppRun.texts(root).contains("你好，在吗"));
        // The stored copy must match the text and carry the app's own client id as its sender,
        // showing it was the app's client that sent it.
        AVIMMessage kept = keptMessages().get(0);
        assertEquals("你好，在吗", ((AVIMTextMessage) kept).getText());
        assertEquals(ChatManager.getInstance().getSelfId(), kept.getFrom());
    }

    @Test
    public void askedProductArrivesTypedAndTheReplyReopensFromRecentChats() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://app.example/conversationRoom?userId=Secretary&goodsId=goods1"))
                .setPackage(AppRun.app().getPackageName());
        Activity chat = AppRun.start(AppRun.resolved(link));
        View root = chat.getWindow().getDecorView();
        // The product tip comes from the stand-in's product (message/getProductInfo.json).
        assertTrue(AppRun.runUntil(5000, () -> AppRun.viewWithText(root, "可转债投资实务") != null));
        secretaryJoins();

        ((View) chat.findViewById(R.id.ask_product_title).getParent()).performClick();
        assertTrue(AppRun.runUntil(5000, () -> !received.isEmpty()));
        AVIMProductMessage pushed = (AVIMProductMessage) received.get(0);
        assertEquals("goods10129", pushed.getProduct().goodsId);
        AVIMProductMessage kept = (AVIMProductMessage) keptMessages().get(0);
        assertEquals("可转债投资实务", kept.getProduct().name);

        AVIMMessageManager.unregisterMessageHandler(AVIMTextMessage.class, secretaryDevice);
        AVIMTextMessage reply = new AVIMTextMessage();
        reply.setText("您好，请讲");
        secretaryConv.sendMessage(reply, null);
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(root).contains("您好，请讲")));
        AppRun.capture(chat, "job19-chat-product");
        // Leaves the chat before the main screen is started, so the recent list is read after the
        // chat has closed.
        chat.findViewById(R.id.chat_back_btn).performClick();

        Activity main = AppRun.start(MainActivity.class);
        AppRun.run(1000);
        // The message container starts the recent conversations screen; its first row is expected
        // to be this chat, showing the secretary's last reply.
        main.findViewById(R.id.messageContainer).performClick();
        Activity recent = AppRun.start(AppRun.nextStarted(main));
        RecyclerView list = recent.findViewById(R.id.conv_list);
        assertTrue(AppRun.runUntil(5000, () -> list.getChildCount() > 0));
        assertTrue(AppRun.texts(list).contains("您好，请讲"));
        AppRun.capture(recent, "job19-recent-chats");
        list.getChildAt(0).performClick();
        Activity again = AppRun.start(AppRun.nextStarted(recent));
        // The reopened chat must show the product title again, loaded from the conversation's
        // history.
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(again.getWindow().getDecorView()).contains("可转债投资实务")));
    }

    /** Offline, a conversation opened from the list keeps its stored paid flag: no input bar (AVChatActivity.specialProcess). */
    @Test
    public void offlineChatKeepsTheStoredPaidFlag() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        BookSource user = new BookSource();
        user.setSiteUrl("李娜");
        user.setEnabled(false);
        // A recent-conversation row built for "conv-paid". The text set through setSiteUrl on the
        // BookSource is what the chat later shows as the other user's name.
        Chapter row = MessageHelper.buildRecentConv("u2002", "conv-paid", "", System.currentTimeMillis(), user);
        // Marked as not free and stored before the network goes away, so only the stored flag can
        // decide the chat's input.
        row.setFree(false);
        new RecentConversationRepository().insert(row);
        // With no active network info the device reads as offline when the chat opens.
        shadowOf((ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Activity chat = AppRun.start(new Intent(AppRun.app(), ChatRoomActivity.class).putExtra(Constants.CONVERSATION_ID, "conv-paid"));
        AppRun.run(500);
        assertTrue(AppRun.texts(chat.getWindow().getDecorView()).contains("李娜"));
        InputBottomBar bar = chat.findViewById(R.id.fragment_chat_inputbottombar);
        assertNotNull(bar);
        assertEquals(View.GONE, bar.getVisibility());
    }
}

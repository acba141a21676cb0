/*
 * Drives the share-to-friend flow end to end. The test signs in, opens a web page from the Mine
 * tab and calls the page's JavaScript bridge with a shareSnsObject request. It then picks the
 * in-app friends option, chooses a friend and sends. Afterwards it checks that the chooser closes
 * with a success toast, reads back the chat conversation to confirm the link went out as a
 * rich-text message, and checks that a recent-conversation record was stored.
 */
package la.xinghui.hailuo.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.leancloud.AVIMSimpleRichTextMessage;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.js.JsHandler;
import la.xinghui.repository.repo.RecentConversationRepository;

/** Share to friend: a web page's share offers the in-app friends; the link goes out as a chat message. */
@RunWith(RobolectricTestRunner.class)
public class ChooseFriendAndShareActivityTest {

    @BeforeClass
    public static void standIn() {
        // The server from AppRun.server() is set up once for the class, before any test opens a
        // screen that sends requests.
        AppRun.server();
    }

    @Test
    public void pageShareSendsTheLinkToTheChosenFriend() {
        // The share and the chat send both need a signed-in session and the app's bound services,
        // so these come before the first screen is started.
        AppRun.signIn();
        AppRun.bindOwnServices();
        Activity web = AppRun.start(AppRun.resolved(AppRun.openFromMineTab(R.id.setting_my_host_lectures)));
        // The WebView is taken as the first child of the container with that id, and the cast
        // fails if the layout places anything else first.
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.x7f0a0d56)).getChildAt(0);
        // The bridge registered under the name "control" is fetched from Robolectric's WebView
        // shadow, so the test calls the Java side directly without running any page script.
        JsHandler bridge = (JsHandler) shadowOf(page).getJavascriptInterface("control");
        // The argument is a JSON array holding the share object first and then the name of the
        // callback.
        bridge.funcCall("shareSnsObject", "[{\"snsType\":7,\"type\":0,\"title\":\"债券系列讲座\",\"shareText\":\"一起来听\","
                + "\"actionURL\":\"http://www.service.example/s/1\",\"imageURL\":\"\"}, \"cbShare\"]");
        AppRun.run(300);
        // The share call opens a dialog, and clicking its obletoLayout starts the friend chooser
        // as the next activity of the web screen.
        AppRun.latestDialog().findViewById(R.id.obletoLayout).performClick();

        Activity choose = AppRun.start(AppRun.nextStarted(web));
        RecyclerView friends = choose.findViewById(R.id.x7f0a0264);
        // The friend list fills asynchronously, so the first row is clicked only after 李娜 appears
        // in the list's text.
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(friends).contains("李娜")));
        friends.getChildAt(0).performClick();
        AppRun.run(300);
        Dialog dialog = AppRun.latestDialog();
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("债券系列讲座"));
        dialog.findViewById(R.id.send_tv).performClick();
        // Sending must finish the chooser before the toast check, which reads Robolectric's most
        // recent toast.
        assertTrue(AppRun.runUntil(5000, choose::isFinishing));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // The conversation with the friend comes from the stand-in (message/fetchConversationId.json).
        List<AVIMMessage> kept = new ArrayList<>();
        // Querying conv10037 reads back what the send stored; the callback fills kept, and the
        // short run after it gives the result time to arrive before kept.get(0), which throws if
        // nothing came back.
        ChatManager.getInstance().getConversation("conv10037").queryMessages(null, 0, 10, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                kept.addAll(messages);
            }
        });
        AppRun.run(200);
        assertTrue(kept.get(0) instanceof AVIMSimpleRichTextMessage);
        assertTrue(kept.get(0).getContent().contains("http://www.service.example/s/1"));
        // A stored row for conv10037 shows the send also recorded the conversation among the
        // recent ones.
        assertTrue(new RecentConversationRepository().selectByPrimaryKey("conv10037") != null);
    }
}

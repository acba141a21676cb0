/*
 * Checks the buttons and figures on a user's detail page, reached by four routes. These are a team
 * page's member row, the contacts list through a user card, a lecturer row on the main screen's
 * find tab, and a direct start for the signed-in user. Each test follows the intents as the
 * screens start them and waits for the page's text. It then checks which buttons show, which
 * writes reach the server, or what the influence gauge draws.
 */
package la.xinghui.hailuo.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCanvas;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.Constants;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.ui.chat.ChatRoomActivity;
import la.xinghui.hailuo.ui.conversation.ConversationRecentActivity;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.view.InfluenceDisplayView;
import la.xinghui.hailuo.ui.view.dialog.AddFriendDialog;

/** A user's page opened from a team's member row: a profile without VIP shows its one set of buttons. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailButtonsTest {

    @BeforeClass
    public static void standIn() {
        // The server is prepared once for the class, before any test signs in.
        AppRun.server();
    }

    @Before
    public void signedIn() {
        // Each test opens screens that load profile data for the session, so sign-in and service
        // binding run before every one.
        AppRun.signIn();
        AppRun.bindOwnServices();
    }

    @Test
    public void aProfileWithoutVipOffersShowCardOnce() {
        // The team page opens from a view intent for the team_detail link with teamId t1, limited
        // to the app's package and resolved to a component before it starts.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://app.example/team_detail?teamId=t1"))
                .setPackage(AppRun.app().getPackageName());
        Activity team = AppRun.start(AppRun.resolved(link));
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(team.getWindow().getDecorView()).contains("固定收益研究团队")));
        RecyclerView members = team.findViewById(R.id.x7f0a0ab8);
        // The first member row is expected to start ContactDetailActivity, which the next check
        // confirms before the page is started.
        members.getChildAt(0).performClick();
        Intent page = AppRun.nextStarted(team);
        assertEquals(ContactDetailActivity.class.getName(), page.getComponent().getClassName());
        Activity detail = AppRun.start(page);
        String showCard = detail.getString(R.string.show_card);
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(detail.getWindow().getDecorView()).contains(showCard)));

        String texts = AppRun.texts(detail.getWindow().getDecorView());
        // Equal first and last indexes of the show-card text mean it appears exactly once; texts
        // serves as the failure message.
        assertEquals(texts, texts.indexOf(showCard), texts.lastIndexOf(showCard));
        // The image form of the show-card control must stay hidden for this profile.
        assertFalse(detail.findViewById(R.id.iv_show_card).isShown());
        // The bottom of btn_views equalling the top of name_txt means the button row sits directly
        // above the name with no gap between them.
        assertEquals(detail.findViewById(R.id.btn_views).getBottom(), detail.findViewById(R.id.name_txt).getTop());
    }

    /** 消息 → contacts → 李娜 → 查看详情: her own page, with a 聊天 button that opens her chat. */
    @Test
    public void aFriendsPageFromTheContactsShowsHerAndChatsWithHer() {
        Activity conversations = AppRun.start(ConversationRecentActivity.class);
        AppRun.run(300);
        conversations.findViewById(R.id.rightBtn).performClick();
        Activity contacts = AppRun.start(AppRun.resolved(AppRun.nextStarted(conversations)));
        assertTrue(AppRun.runUntil(5000, () -> AppRun.viewWithText(contacts.findViewById(R.id.list_view), "李娜") != null));
        ((View) AppRun.viewWithText(contacts.findViewById(R.id.list_view), "李娜").getParent()).performClick();
        Activity card = AppRun.start(AppRun.resolved(AppRun.nextStarted(contacts)));
        View viewDetail = card.findViewById(R.id.x7f0a0d1e); // 查看详情, as UserCardActivity_ViewBinding finds it
        // The detail link counts as usable once it has a click listener, which is set only after
        // the card's data loads.
        assertTrue(AppRun.runUntil(5000, viewDetail::hasOnClickListeners));
        // her name and org on the card (userNameTv, userOrgTv), not the signed-in 张伟 of 华泰证券
        assertEquals("李娜 招商银行", AppRun.texts(card.findViewById(R.id.x7f0a0cef)).trim() + " "
                + AppRun.texts(card.findViewById(R.id.x7f0a0cf6)).trim());
        viewDetail.performClick();
        Activity detail = AppRun.start(AppRun.nextStarted(card));
        String showCard = detail.getString(R.string.show_card);
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(detail.getWindow().getDecorView()).contains(showCard)));

        // The page must show her name, not the signed-in user's.
        assertEquals("李娜", ((TextView) detail.findViewById(R.id.name_txt)).getText().toString());
        View chat = detail.findViewById(R.id.ib_chat);
        assertTrue(chat.isShown());
        // The text gathered by AppRun.texts ends each string with a newline, so the expected value
        // is 聊天 followed by one.
        assertEquals("聊天\n", AppRun.texts(chat));
        chat.performClick();
        Intent room = AppRun.nextStarted(detail);
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        // The chat room intent carries her id, user4663, under Constants.MEMBER_ID.
        assertEquals("user4663", room.getStringExtra(Constants.MEMBER_ID));
    }

    /** FICC tab → 推荐名师 → 王芳: a non-friend's page offers 加好友; sending the request waits for her answer. */
    @Test
    public void aNonFriendFromTheFiccRowsOffersAddFriendAndSendsTheRequest() {
        MainActivity main = AppRun.start(MainActivity.class);
        main.findViewById(R.id.main_tab_item_find).performClick();
        View[] lecturer = new View[1];
        // Each check looks up the pager, feed and strip afresh, since any of them may still be
        // null. When the feed exists but 王芳 is not found, it scrolls the feed down 200 pixels so
        // more rows get bound. The found view goes into a one-element array because the lambda
        // cannot assign a local.
        assertTrue(AppRun.runUntil(8000, () -> {
            View pages = main.findViewById(R.id.allLectureVp);
            RecyclerView feed = pages == null ? null : pages.findViewById(R.id.main_reclyer_view);
            View strip = feed == null ? null : feed.findViewById(R.id.hor_recycler_view);
            lecturer[0] = strip == null ? null : AppRun.viewWithText(strip, "王芳");
            if (feed != null && lecturer[0] == null) {
                feed.scrollBy(0, 200);
            }
            return lecturer[0] != null;
        }));
        ((View) lecturer[0].getParent()).performClick();
        Activity page = AppRun.start(AppRun.resolved(AppRun.nextStarted(main)));
        String addFriend = page.getString(R.string.add_friend);
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(page.getWindow().getDecorView()).contains(addFriend)));
        assertEquals("王芳", AppRun.texts(page.findViewById(R.id.name_txt)).trim());

        page.findViewById(R.id.ib_action).performClick();
        // The dialog appears after the click, so its send button is tapped only once the latest
        // dialog is an AddFriendDialog.
        assertTrue(AppRun.runUntil(2000, () -> AppRun.latestDialog() instanceof AddFriendDialog));
        AppRun.latestDialog().findViewById(R.id.x7f0a0084).performClick();
        // The request must go to a path ending in friends/request with her id, u1003.
        assertTrue(AppRun.runUntil(5000, () -> AppRun.server().writes().stream()
                .anyMatch(w -> w.path.endsWith("friends/request") && "u1003".equals(w.fields.get("userId")))));
        String waiting = page.getString(R.string.approve_waiting);
        // Once the request is sent, the waiting text appears inside btn_views in place of add
        // friend.
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(page.findViewById(R.id.btn_views)).contains(waiting)));
    }

    /** The signed-in user's own page → his influence of 1: the gauge counts up to 1 and stops there. */
    @Test
    public void aSmallInfluenceScoreIsCountedUpToAndNoFurther() {
        // The page is started directly with USER_ID u1001 instead of through a link.
        Activity detail = AppRun.start(new Intent(AppRun.app(), ContactDetailActivity.class).putExtra("USER_ID", "u1001"));
        // The influence figure arrives with the profile, so the gauge is opened only once
        // impact_txt reads 1.
        assertTrue(AppRun.runUntil(5000, () -> "1".equals(AppRun.texts(detail.findViewById(R.id.impact_txt)).trim())));
        detail.findViewById(R.id.impact_ll).performClick();
        InfluenceDisplayView gauge = AppRun.start(AppRun.nextStarted(detail)).findViewById(R.id.influence_display);
        ShadowCanvas shown = null;
        // Five frames are drawn with a short run between them so the gauge's count-up can advance.
        // Each frame draws into a fresh bitmap of the gauge's size, and only the last canvas's
        // shadow is kept for the check.
        for (int frame = 0; frame < 5; frame++) {
            Canvas canvas = new Canvas(Bitmap.createBitmap(gauge.getWidth(), gauge.getHeight(), Bitmap.Config.ARGB_8888));
            gauge.draw(canvas);
            shown = Shadows.shadowOf(canvas);
            AppRun.run(20);
        }
        // The count is the first text the gauge draws.
        assertEquals("1", shown.getDrawnTextEvent(0).text);
    }
}

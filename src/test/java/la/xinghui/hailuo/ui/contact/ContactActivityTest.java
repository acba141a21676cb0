/*
 * Exercises the contacts feature through the real screens. openContacts reaches the address book
 * from the conversations screen's right button, and openNewFriends goes one step further to the
 * new-friends page; each waits for known rows before returning. The tests check the pinyin-grouped
 * order and the card link, and that a detached and reattached list fragment shows its rows again.
 * They also check that approving a request and adding a recommended friend post the expected
 * writes to the server. Finally, they check that the find-people page survives a failing hot-tags
 * request without errors reaching RxJava's global handler.
 */
package la.xinghui.hailuo.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.stub.rest.RestStandIn;
import la.xinghui.hailuo.ui.card.UserCardActivity;
import la.xinghui.hailuo.ui.conversation.ConversationRecentActivity;

/** Contacts: the address book opened from the conversations screen, its pinyin order, and friend requests sent and approved. */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {
    /**
     * The server is kept so that tests can read server.writes() and change routes with
     * server.answer(); it is shared by every test in the class.
     */
    private static RestStandIn server;

    @BeforeClass
    public static void standIn() {
        server = AppRun.server();
    }

    /**
     * Every test opens screens that need the session, so each starts signed in with the app's
     * services bound.
     */
    @Before
    public void signedIn() {
        AppRun.signIn();
        AppRun.bindOwnServices();
    }

    /**
     * Tapping the right button starts contacts through an intent that is resolved and checked to
     * name ContactActivity. The method returns only after 张伟's row with his organisation shows, so
     * callers can read the list at once.
     */
    private static Activity openContacts() {
        Activity conversations = AppRun.start(ConversationRecentActivity.class);
        AppRun.run(300);
        conversations.findViewById(R.id.rightBtn).performClick();
        Intent link = AppRun.nextStarted(conversations);
        // The component comes from the package manager's resolution, so the class check on the
        // next line works whether or not the intent already named one.
        link.setComponent(link.resolveActivity(AppRun.app().getPackageManager()));
        assertEquals(ContactActivity.class.getName(), link.getComponent().getClassName());
        Activity contacts = AppRun.start(link);
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(contacts.getWindow().getDecorView()).contains("张伟\n中信证券 固定收益部")));
        return contacts;
    }

    @Test
    public void friendsAreSortedByPinyinUnderTheirLetterAndOpenTheirCard() {
        Activity contacts = openContacts();
        String texts = AppRun.texts(contacts.findViewById(R.id.list_view));
        // 李 (li) before 张 (zhang), each under its initial.
        int li = texts.indexOf("L\n李娜"), zhang = texts.indexOf("Z\n张伟");
        // Passing texts as the message prints the whole list when the order check fails; indexOf
        // gives -1 when a letter-and-name pair is missing.
        assertTrue(texts, li >= 0 && zhang > li);

        ((View) AppRun.viewWithText(contacts.findViewById(R.id.list_view), "李娜").getParent()).performClick();
        // The click on her row's parent starts UserCardActivity through a link whose userId query
        // parameter is user4663.
        Intent card = AppRun.nextStarted(contacts);
        assertEquals(UserCardActivity.class.getName(), card.resolveActivity(AppRun.app().getPackageManager()).getClassName());
        assertEquals("user4663", card.getData().getQueryParameter("userId"));
    }

    /** The list's view made again while the list itself stays (detached, then attached) shows the friends again. */
    @Test
    public void theFriendListComesBackWhenItsViewIsMadeAgain() {
        // Detaching and then attaching with commitNow tears down and rebuilds the fragment's view
        // at once while the fragment object stays, so the check reads the new view through
        // list.getView().
        FragmentManager fragments = ((FragmentActivity) openContacts()).getSupportFragmentManager();
        Fragment list = fragments.findFragmentById(R.id.contactFragmentContainer);
        fragments.beginTransaction().detach(list).commitNow();
        fragments.beginTransaction().attach(list).commitNow();
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(list.getView()).contains("张伟\n中信证券 固定收益部")));
    }

    /**
     * Taps the new-friends entry on the contacts screen and returns only once 张伟's pending request
     * text is shown.
     */
    private static Activity openNewFriends() {
        Activity contacts = openContacts();
        contacts.findViewById(R.id.layout_new).performClick();
        Activity newFriends = AppRun.start(AppRun.nextStarted(contacts));
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(newFriends.getWindow().getDecorView()).contains("我是张伟，想加你为好友")));
        return newFriends;
    }

    @Test
    public void approvingARequestFromTheDialogOpensTheNewFriendsPage() {
        Activity newFriends = openNewFriends();
        // The button text comes from the app's own string resource, so the test follows whatever
        // wording the app uses.
        String approve = newFriends.getString(R.string.approve);
        AppRun.viewWithText(newFriends.getWindow().getDecorView(), approve).performClick();
        // The first tap on approve opens a dialog, and this second tap confirms it there.
        AppRun.viewWithText(AppRun.latestDialog().getWindow().getDecorView(), approve).performClick();
        // The approval must reach a path ending in friends/approve with userId user4334, and only
        // then does the page for that user open.
        assertTrue(AppRun.runUntil(5000, () -> server.writes().stream()
                .anyMatch(w -> w.path.endsWith("friends/approve") && "user4334".equals(w.fields.get("userId")))));
        Intent page = AppRun.nextStarted(newFriends);
        assertEquals(ContactDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("user4334", page.getStringExtra("USER_ID"));
    }

    @Test
    public void aRequestersPageOffersApproveAndTurnsToTheFriendButtons() {
        Activity newFriends = openNewFriends();
        View row = AppRun.viewWithText(newFriends.getWindow().getDecorView(), "我是张伟，想加你为好友");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Activity page = AppRun.start(AppRun.nextStarted(newFriends));
        View root = page.getWindow().getDecorView();
        String approve = page.getString(R.string.approve);
        // The requester user4334 (易方达基金), not the signed-in 张伟 (华泰证券) with 展示名片.
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(root).contains(approve + "\n张伟\n易方达基金")));
        // Counting writes first restricts the later check to writes made after this point, so an
        // approve write already recorded on the shared server cannot satisfy it.
        int before = server.writes().size();
        page.findViewById(R.id.ib_action).performClick();
        AppRun.viewWithText(AppRun.latestDialog().getWindow().getDecorView(), approve).performClick();
        assertTrue(AppRun.runUntil(5000, () -> server.writes().subList(before, server.writes().size()).stream()
                .anyMatch(w -> w.path.endsWith("friends/approve") && "user4334".equals(w.fields.get("userId")))));
        String showCard = page.getString(R.string.show_card);
        // Once approved, the page must show the show-card button and no longer any approve text.
        assertTrue(AppRun.runUntil(3000, () -> AppRun.texts(root).contains(showCard) && !AppRun.texts(root).contains(approve)));
    }

    @Test
    public void addingARecommendedFriendSendsTheRequestWithTheMessage() {
        Activity newFriends = openNewFriends();
        View root = newFriends.getWindow().getDecorView();
        // The new-friends page holds both a request to approve and a recommendation to add, and
        // the approve button is confirmed present first.
        assertNotNull(AppRun.viewWithText(root, newFriends.getString(R.string.approve)));

        AppRun.viewWithText(root, newFriends.getString(R.string.add_friend)).performClick();
        Dialog dialog = AppRun.latestDialog();
        ((EditText) dialog.findViewById(R.id.x7f0a0085)).setText("你好，我是张伟");
        dialog.findViewById(R.id.x7f0a0084).performClick(); // send
        // The request must carry userId user4307 and the typed message in the tip field.
        assertTrue(AppRun.runUntil(5000, () -> server.writes().stream().anyMatch(w -> w.path.endsWith("friends/request")
                && "user4307".equals(w.fields.get("userId")) && "你好，我是张伟".equals(w.fields.get("tip")))));
        // After sending, the recommendation's button turns into the pending-approve text.
        assertTrue(AppRun.runUntil(3000, () -> AppRun.viewWithText(root, newFriends.getString(R.string.pending_approve)) != null));
    }

    /** The find-people page opened while the hot tags can't be had stays open, with no tags and no unhandled error. */
    @Test
    public void findPeopleWithoutHotTagsLeavesNoUnhandledError() {
        // An error no subscriber handles goes to RxJava's global hook, which on a device ends the app.
        server.answer("GET", "friend/tags/hot", "contact/noSuchFile.json"); // the stand-in answers 500
        // A CopyOnWriteArrayList is used because the handler may be called on a different thread
        // from the one reading the list.
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Any error no subscriber handles lands in errors; the finally block clears the handler
        // and restores the hot-tags route, so later tests see the normal answer.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            Activity search = AppRun.start(SearchFriendActivity.class);
            AppRun.run(2000);
            // Comparing the list's text with "[]" puts any caught errors into the failure message.
            assertEquals("[]", errors.toString());
            assertFalse(search.isFinishing());
            // With no tags loaded, the flow layout has no children.
            assertEquals(0, ((ViewGroup) search.findViewById(R.id.id_flowlayout)).getChildCount());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
            server.answer("GET", "friend/tags/hot", "contact/getHotTags.json");
        }
    }
}

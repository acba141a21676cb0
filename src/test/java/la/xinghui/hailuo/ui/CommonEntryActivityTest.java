/*
 * Opens the app through outside links, delivered the way Android delivers them. A link is a VIEW
 * intent resolved against the app's own manifest; a push is an explicit intent to
 * HWPushTargetActivity carrying a content extra. Each test reads which activities the opened one
 * started, through AppRun.nextStarted, and checks their classes and order, or a toast and that the
 * activity is finishing. The content parameter is a URL-encoded JSON object whose url field names
 * the target screen. Links without a usable target fall back to MainActivity or
 * EntrySplashActivity, depending on the case.
 */
package la.xinghui.hailuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.album.main.AlbumDetailActivity;
import la.xinghui.hailuo.ui.entry.EntryLoginActivity;
import la.xinghui.hailuo.ui.entry.EntrySplashActivity;
import la.xinghui.hailuo.ui.push.HWPushTargetActivity;
import la.xinghui.hailuo.ui.view.dialog.CardGoToVerfiyDialog;

/** Links from outside (a web page, a push, a mini program or pop-up link) reach the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class CommonEntryActivityTest {

    /**
     * Target used inside content; it resolves to AlbumDetailActivity.
     */
    private static final String ALBUM = "app://app.example/album_detail?albumId=album1020";

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    /** The activity Android resolves an outside link to, started as Android starts it. */
    private static Activity open(String link) {
        // setPackage limits resolution to this app's activities, so another app's filter for the
        // same scheme cannot take the link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(AppRun.app().getPackageName());
        ComponentName component = intent.resolveActivity(AppRun.app().getPackageManager());
        return AppRun.start(intent.setComponent(component));
    }

    /** The classes of the activities the app started from the given one, most recently started first. */
    private static List<String> started(Activity from) {
        // Gives posted work time to start its activities before the queue is drained.
        AppRun.run(200);
        List<String> names = new ArrayList<>();
        // Each nextStarted call takes one started intent until none are left. Implicit intents are
        // resolved so their class can be named, and an unresolvable one is recorded by its
        // toString, so a failed assertion shows it.
        for (Intent next = AppRun.nextStarted(from); next != null; next = AppRun.nextStarted(from)) {
            ComponentName component = next.getComponent() != null ? next.getComponent()
                    : next.resolveActivity(AppRun.app().getPackageManager());
            names.add(component == null ? next.toString() : component.getClassName());
        }
        return names;
    }

    private static String content(String url) {
        // Wraps url in a JSON object and URL-encodes it for the content parameter; content("")
        // gives an object with an empty url.
        return Uri.encode("{\"url\":\"" + url + "\"}");
    }

    @Test
    public void aWebLinkThroughTheEntryOpensItsScreenAboveMain() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Activity entry = open("obleto://com.yunjilink/entry?content=" + content(ALBUM));
        assertTrue(entry instanceof CommonEntryActivity);
        AppRun.run(200);
        // The first intent taken is the album screen and the second is MainActivity, so the album
        // ends up above main; the entry activity finishes itself after starting both.
        Intent album = AppRun.nextStarted(entry);
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted(entry).getComponent().getClassName());
        assertTrue(entry.isFinishing());
        // The album intent is implicit; resolving and starting it checks that it lands on
        // AlbumDetailActivity and loads the album's title from the server.
        Activity shown = AppRun.start(album.setComponent(album.resolveActivity(AppRun.app().getPackageManager())));
        assertTrue(shown instanceof AlbumDetailActivity);
        assertTrue(AppRun.runUntil(10000, () -> AppRun.texts(shown.getWindow().getDecorView()).contains("可转债投资实务")));
    }

    @Test
    public void linksNoScreenTakesChatRoomsAndEmptyLinksOpenTheStartInstead() {
        AppRun.signIn();
        // An unknown screen and a conversationRoom link both start only MainActivity. An empty
        // url, or no content at all, start only the splash.
        assertEquals(List.of(MainActivity.class.getName()),
                started(open("app://app.example/entry?content=" + content("app://app.example/no_such_screen"))));
        assertEquals(List.of(MainActivity.class.getName()),
                started(open("app://app.example/entry?content=" + content("app://app.example/conversationRoom?convId=c1"))));
        assertEquals(List.of(EntrySplashActivity.class.getName()),
                started(open("app://app.example/entry?content=" + content(""))));
        assertEquals(List.of(EntrySplashActivity.class.getName()), started(open("app://app.example/entry")));
    }

    @Test
    public void aPushTapOpensItsUrlAboveMainOrTheSplashWithoutContent() {
        AppRun.signIn();
        // The push extra is the raw JSON, not URL-encoded as in links; the album is started above
        // main. A push with no content goes to the splash.
        Intent push = new Intent(AppRun.app(), HWPushTargetActivity.class).putExtra("content", "{\"url\":\"" + ALBUM + "\"}");
        assertEquals(List.of(AlbumDetailActivity.class.getName(), MainActivity.class.getName()), started(AppRun.start(push)));
        assertEquals(List.of(EntrySplashActivity.class.getName()), started(AppRun.start(HWPushTargetActivity.class)));
    }

    @Test
    public void linksWhoseContentIsNoJsonObjectOpenTheStartOrSayUnsupported() {
        AppRun.signIn();
        // When content is not JSON, the entry link falls back to the splash, the third_program
        // link toasts and finishes, and the push falls back to the splash.
        assertEquals(List.of(EntrySplashActivity.class.getName()), started(open("app://app.example/entry?content=abc")));
        Activity third = open("app://app.example/third_program?content=abc");
        assertEquals("不支持的打开类型", ShadowToast.getTextOfLatestToast());
        assertTrue(third.isFinishing());
        Intent push = new Intent(AppRun.app(), HWPushTargetActivity.class).putExtra("content", "abc");
        assertEquals(List.of(EntrySplashActivity.class.getName()), started(AppRun.start(push)));
    }

    @Test
    public void withoutALoginTheLinkedScreenOpensAboveTheLoginScreen() {
        // No signIn here, so the album is started above EntryLoginActivity instead of
        // MainActivity.
        Activity entry = open("app://app.example/entry?content=" + content(ALBUM));
        assertEquals(List.of(AlbumDetailActivity.class.getName(), EntryLoginActivity.class.getName()), started(entry));
    }

    @Test
    public void popViewAndMiniProgramLinksCheckTheirArguments() {
        AppRun.signIn();
        // With no stored card upload status, pop_view type 1 shows CardGoToVerfiyDialog. Type 9 is
        // refused by toast and the activity finishes.
        AppPreferences.ofCurrentUser(AppRun.app()).remove("MY_CARD_UPLOAD_STATUS");
        open("app://app.example/pop_view?type=1");
        assertTrue(AppRun.latestDialog() instanceof CardGoToVerfiyDialog);
        AppRun.latestDialog().dismiss();
        Activity badType = open("app://app.example/pop_view?type=9");
        assertEquals("pop view参数有误，请确认!", ShadowToast.getTextOfLatestToast());
        assertTrue(badType.isFinishing());

        // Mini-program content with a path but no original id is refused by toast, and nothing is
        // started.
        Activity mini = open("app://app.example/third_program?content=" + Uri.encode("{\"type\":\"Mini\",\"path\":\"pages/index\"}"));
        assertEquals("小程序原始id不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(mini.isFinishing());
        assertNull(AppRun.nextStarted(mini));
    }
}

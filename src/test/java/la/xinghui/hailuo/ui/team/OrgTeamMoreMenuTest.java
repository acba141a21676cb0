/*
 * Opens the team detail page from a deep link, then opens its more menu and picks the quit row. It
 * confirms the quit dialog and checks that the server recorded a write to the team quit path.
 * Before each click, runUntil polls for an expected text to appear in the page, the sheet or the
 * dialog, so each step waits for the previous view to fill in.
 */
package la.xinghui.hailuo.ui.team;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.stub.rest.RestStandIn;

/**
 * The team page's more menu is told apart by its texts (OrgTeamDetailActivity.onMoreMenuItemSelected
 * against the rows and the red bottom button of OptionSheet.showSharePicker), so a member leaves the team from it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrgTeamMoreMenuTest {
    /**
     * Static so that the class-level setup can assign it once; the last assertion of the test
     * reads its writes().
     */
    private static RestStandIn server;

    @BeforeClass
    public static void standIn() {
        server = AppRun.server();
    }

    @Before
    public void signedIn() {
        AppRun.signIn();
        AppRun.bindOwnServices();
    }

    @Test
    public void aMemberLeavesTheTeamFromTheMoreMenu() {
        // setPackage limits resolution to the app's own package, and the next line pins the
        // component that resolveActivity found, so start receives an explicit intent for teamId
        // t1.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://app.example/team_detail?teamId=t1"))
                .setPackage(AppRun.app().getPackageName());
        link.setComponent(link.resolveActivity(AppRun.app().getPackageManager()));
        Activity team = AppRun.start(link);
        // Polls for up to 5000 ms; the assertion fails if the expected title text never appears
        // among the decor view's texts.
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(team.getWindow().getDecorView()).contains("固定收益研究团队")));

        ViewGroup actions = team.findViewById(R.id.header_right_container);
        // The more icon is taken to be the last child of the right header container, so adding
        // another action after it would change which view is clicked.
        actions.getChildAt(actions.getChildCount() - 1).performClick(); // the "more" icon
        // This is read straight after the click, so the latest dialog must be the sheet that this
        // click opened.
        View sheet = AppRun.latestDialog().getWindow().getDecorView();
        assertTrue(AppRun.runUntil(3000, () -> AppRun.texts(sheet).contains("分享团队")));
        AppRun.capture(team, "team_more_menu");
        AppRun.viewWithText(sheet, "退出团队").performClick();

        Dialog ask = AppRun.latestDialog();
        assertTrue(AppRun.runUntil(3000, () -> AppRun.texts(ask.getWindow().getDecorView()).contains("确定退出“固定收益研究团队”吗？")));
        AppRun.capture(team, "team_quit_ask");
        // The confirm button is found by the ensure_quit string resource rather than a literal, so
        // it follows the app's own wording.
        AppRun.viewWithText(ask.getWindow().getDecorView(), team.getString(R.string.ensure_quit)).performClick();
        // The test passes once any recorded write has a path ending in team/quit within 5 s.
        assertTrue(AppRun.runUntil(5000, () -> server.writes().stream().anyMatch(w -> w.path.endsWith("team/quit"))));
    }
}

/*
 * Drives the home feed under Robolectric with native graphics. It scrolls until a left-vote button
 * is bound, centres it in the window and taps it with raw touch events. Vote requests are counted
 * from the server's recorded writes before and after each tap. Because the assertions compare
 * against that starting count, writes made before this test do not affect them.
 */
package la.xinghui.hailuo.ui.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.stub.rest.RestStandIn;
import la.xinghui.hailuo.ui.MainActivity;

/** Topics and posts: a two-sided post vote in the home feed, cast once, shows its result in place of its buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostVoteTest {
    private static RestStandIn server;

    @BeforeClass
    public static void standIn() {
        server = AppRun.server();
    }

    /**
     * Counts every recorded write whose path ends in the vote endpoint. Callers compare two such
     * counts rather than relying on an absolute number.
     */
    private static long votesSent() {
        return server.writes().stream().filter(w -> w.path.endsWith("/post/vote")).count();
    }

    /**
     * Sends a down and then an up at the same window point through the decor view, so hit-testing
     * routes the touch the way it would route a finger. The up is stamped 50 ms after the down.
     */
    private static void tap(View root, float x, float y) {
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void homeFeedVoteShowsTheResultAndASecondTapSendsNothing() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        MainActivity main = AppRun.start(MainActivity.class);
        View root = main.getWindow().getDecorView();
        assertTrue(AppRun.runUntil(10000, () -> AppRun.texts(root).contains("精选微课 每周更新")));
        RecyclerView feed = main.findViewById(R.id.id_main_reclyer_view);
        // Scrolls at most 30 times by 400 px (12000 px in all) and pumps 100 ms after each step.
        // It stops as soon as a view with the left-vote label is found.
        for (int i = 0; i < 30 && AppRun.viewWithText(root, "投左边") == null; i++) {
            feed.scrollBy(0, 400);
            AppRun.run(100);
        }
        View left = AppRun.viewWithText(root, "投左边");
        assertNotNull(left);
        int[] at = new int[2];
        left.getLocationInWindow(at);
        // Shifts the feed so the button's top lands at half the window height; a button at y=1500
        // in a 1000 px window scrolls by 1000. The location is read again afterwards because the
        // scroll moves the button.
        feed.scrollBy(0, at[1] - root.getHeight() / 2);
        AppRun.run(300);
        left.getLocationInWindow(at);
        float x = at[0] + left.getWidth() / 2f;
        float y = at[1] + left.getHeight() / 2f;
        long before = votesSent();

        tap(root, x, y);
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(root).contains("已支持")));
        assertEquals(before + 1, votesSent());
        assertNull(AppRun.viewWithText(root, "投左边"));
        assertNull(AppRun.viewWithText(root, "投右边"));
        AppRun.capture(main, "post_vote_result");

        // The second tap hits the same coordinates, where the result now stands. After 1 s of
        // pumping, the count must still be only one above the starting count.
        tap(root, x, y);
        AppRun.run(1000);
        assertEquals(before + 1, votesSent());
    }
}

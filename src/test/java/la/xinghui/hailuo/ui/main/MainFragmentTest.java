/*
 * Exercises the home screen of MainActivity and two pages reached from the home content. Each test
 * signs in and binds services first, starts an activity, waits for known feed text from the
 * server's answers, and then checks layout, taps, scrolling, badges or the intents started. texts
 * collects a window's texts through AppRun.texts, and assertOnScreen checks that a view has a size
 * and sits at a non-negative x. One test swaps the home answer and restores it in a finally block,
 * so the other tests keep the normal feed.
 */
package la.xinghui.hailuo.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.CommonWebviewActivity;
import la.xinghui.hailuo.ui.MainActivity;

/** Home content: the home tab's feeds, the badge of its top bar, lecturer and organisation pages. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    /**
     * Runs once before all tests in the class, so each activity started here gets its requests
     * answered by the same server.
     */
    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    /**
     * Runs before each test, because each test starts its own activity and needs a signed-in user.
     */
    @Before
    public void signedIn() {
        AppRun.signIn();
        AppRun.bindOwnServices();
    }

    private static String texts(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for the gap between 积分 and the message icon
    public void homeTabShowsWellChosenFeedAndHotPage() {
        MainActivity main = AppRun.start(MainActivity.class);
        // One article title showing means the feed has loaded, so the checks after it read a
        // single snapshot of the texts.
        assertTrue(AppRun.runUntil(10000, () -> texts(main).contains("年末资金面怎么看")));
        String shown = texts(main);
        assertTrue(shown, shown.contains("精选微课 每周更新"));
        assertTrue(shown, shown.contains("每日音频"));
        assertOnScreen(AppRun.viewWithText(main.getWindow().getDecorView(), "精选"));
        assertOnScreen(AppRun.viewWithText(main.getWindow().getDecorView(), "热门"));
        // The word over searchIcon says what its tap opens (the points page); 消息's icon keeps apart from its chip.
        View points = AppRun.viewWithText(main.findViewById(R.id.navGroup), "积分");
        assertTrue("积分 on the bar: " + AppRun.texts(main.findViewById(R.id.navGroup)), points != null);
        assertOnScreen(points);
        // Window coordinates of the word and the icon: the icon's left edge must lie past the
        // word's right edge. For example, a word at x=200 with a width of 40 ends at 240, so the
        // icon must start beyond 240.
        int[] word = new int[2];
        int[] icon = new int[2];
        points.getLocationInWindow(word);
        main.findViewById(R.id.messageIcon).getLocationInWindow(icon);
        assertTrue("积分 ends at x=" + (word[0] + points.getWidth()) + ", message icon at x=" + icon[0], icon[0] > word[0] + points.getWidth());
        // A DOWN and an UP at the word's centre, both stamped with time t, make a tap sent through
        // the decor view. Whatever view lies under that point has to handle it.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    word[0] + points.getWidth() / 2f, word[1] + points.getHeight() / 2f, 0));
        }
        AppRun.run(100);
        Intent sent = AppRun.resolved(AppRun.nextStarted(main));
        assertEquals(CommonWebviewActivity.class.getName(), sent.getComponent().getClassName());
        // Only the end of the data string is checked, so the part before the path may vary.
        assertTrue(sent.getDataString(), sent.getDataString().endsWith("/web/point/p"));

        View hotTab = AppRun.viewWithText(main.getWindow().getDecorView(), "热门");
        // The label itself may not be clickable, so the code climbs its parents until one has a
        // click listener, which is the tab that handles the tap.
        while (!hotTab.hasOnClickListeners()) {
            hotTab = (View) hotTab.getParent();
        }
        hotTab.performClick();
        ViewPager pages = main.findViewById(R.id.mf_content_vp);
        // Page index 1 is the second tab, and its content must load after the switch.
        assertTrue(AppRun.runUntil(5000, () -> pages.getCurrentItem() == 1));
        assertTrue(AppRun.runUntil(5000, () -> texts(main).contains("70人已报名")));
    }

    /** A home group that comes with a head and null rows adds nothing; the groups around it still show. */
    @Test
    public void homeFeedShowsGroupsAroundOneWithoutRows() {
        // The home answer is swapped for a file with a group that has a head but null rows.
        AppRun.server().answer("GET", "home", "home/homeGroupWithoutRows.json");
        try {
            MainActivity main = AppRun.start(MainActivity.class);
            assertTrue(AppRun.runUntil(10000, () -> texts(main).contains("精选微课 每周更新")));
            assertFalse(texts(main).contains("即将开课"));
        } finally {
            AppRun.server().answer("GET", "home", "home/home.json");
        }
    }

    private static void assertOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Only x is checked for being non-negative, so a view pushed off the left edge fails while
        // its vertical position is not tested.
        assertTrue(view + " at " + at[0], view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0);
    }

    @Test
    public void scrolledFeedIsMaskedOnlyUnderTheTopBar() {
        MainActivity main = AppRun.start(MainActivity.class);
        assertTrue(AppRun.runUntil(10000, () -> texts(main).contains("精选微课 每周更新")));
        RecyclerView feed = main.findViewById(R.id.id_main_reclyer_view);
        // After a 700 px scroll the mask must be fully opaque, as tall as rootView and shorter
        // than the feed, so it covers only the top-bar region.
        feed.scrollBy(0, 700);
        AppRun.run(500);
        View mask = main.findViewById(R.id.maskView);
        assertEquals(1f, mask.getAlpha(), 0f);
        assertEquals(main.findViewById(R.id.rootView).getHeight(), mask.getHeight());
        assertTrue(mask.getHeight() < feed.getHeight());
    }

    @Test
    public void feedDraggedDownAndBackShowsEntranceAndArticlesAgain() {
        MainActivity main = AppRun.start(MainActivity.class);
        assertTrue(AppRun.runUntil(10000, () -> texts(main).contains("年末资金面怎么看")));
        RecyclerView feed = main.findViewById(R.id.id_main_reclyer_view);
        // Eight 300 px drags down take the row past the view cache into the recycled pool.
        for (int i = 0; i < 16; i++) {
            feed.scrollBy(0, i < 8 ? 300 : -300);
            AppRun.run(100);
        }
        String shown = texts(main);
        // The eight drags back up return the feed to where it started, so these rows must have
        // been bound again from the pool. (?s) lets .* cross line breaks in the joined texts, and
        // any one of the three article titles is enough.
        assertTrue(shown, shown.contains("每日音频") && shown.matches("(?s).*(年末资金面怎么看|可转债的三个估值指标|基金经理如何做行业轮动).*"));
    }

    /** A vote post in the feed shows its own date, like count and reply count under the vote. */
    @Test
    public void votePostInFeedShowsItsLikesAndReplies() {
        MainActivity main = AppRun.start(MainActivity.class);
        assertTrue(AppRun.runUntil(10000, () -> texts(main).contains("年末资金面怎么看")));
        RecyclerView feed = main.findViewById(R.id.id_main_reclyer_view);
        View row = null;
        // Scrolls by up to 20 steps of 300 px and checks each attached child for a visible vote
        // view, stopping as soon as one is found.
        for (int i = 0; i < 20 && row == null; i++) {
            feed.scrollBy(0, 300);
            AppRun.run(100);
            for (int c = 0; c < feed.getChildCount() && row == null; c++) {
                View vote = feed.getChildAt(c).findViewById(R.id.vote_post_view);
                row = vote != null && vote.getVisibility() == View.VISIBLE ? feed.getChildAt(c) : null;
            }
        }
        assertTrue(row != null);
        // The counts must be the vote post's own values from the home answer, not those of another
        // row.
        assertEquals("12", ((TextView) row.findViewById(R.id.common_txv_favor)).getText().toString());
        assertEquals("5", ((TextView) row.findViewById(R.id.common_txv_reply)).getText().toString());
        assertFalse(((TextView) row.findViewById(R.id.common_txv_date)).getText().toString().isEmpty());
    }

    /** A drag that pulls the feed's header a little and then goes up past the top scrolls the feed. */
    @Test
    public void feedPulledDownThenDraggedUpInOneGestureScrolls() {
        MainActivity main = AppRun.start(MainActivity.class);
        assertTrue(AppRun.runUntil(10000, () -> texts(main).contains("年末资金面怎么看")));
        RecyclerView feed = main.findViewById(R.id.id_main_reclyer_view);
        View frame = (View) feed.getParent();
        long t = SystemClock.uptimeMillis();
        // The gesture goes down at y=400 and moves down to 500 in 20 px steps, pulling the header.
        // It then moves up to 100, past where it started, with each event 10 ms later than the
        // last.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 420; y <= 500; y += 20) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        for (int y = 480; y >= 100; y -= 20) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, 100, 0));
        AppRun.run(500);
        // A positive scroll offset shows that the upward part of the gesture reached the list
        // rather than only releasing the pull.
        assertTrue(feed.computeVerticalScrollOffset() > 0);
    }

    @Test
    public void liveBarNamesItsLectureWithinTheBar() {
        MainActivity main = AppRun.start(MainActivity.class);
        View bar = main.findViewById(R.id.fl_living_lecture);
        assertTrue(AppRun.runUntil(10000, () -> bar.getVisibility() == View.VISIBLE
                && AppRun.viewWithText(bar, "宏观经济与债券市场展望") != null));
        AppRun.run(500);
        View name = AppRun.viewWithText(bar, "宏观经济与债券市场展望");
        assertEquals(R.id.tv_lecture_name, name.getId());
        // The name must have a height and lie wholly within the bar's vertical span, from the
        // bar's top to its top plus its height.
        int[] nameAt = new int[2];
        int[] barAt = new int[2];
        name.getLocationOnScreen(nameAt);
        bar.getLocationOnScreen(barAt);
        assertTrue("name " + name.getHeight() + " high at y=" + nameAt[1] + ", bar at y=" + barAt[1] + ".." + (barAt[1] + bar.getHeight()),
                name.getHeight() > 0 && nameAt[1] >= barAt[1] && nameAt[1] + name.getHeight() <= barAt[1] + bar.getHeight());
    }

    @Test
    public void badgeAddsNewFriendsToMessagesAndCapsAt99() {
        // Stored under the current user's preferences before the activity starts. 120 alone is
        // already over 99, so the badge must show the capped text.
        AppPreferences.ofCurrentUser(AppRun.app()).putInt("UNREAD_COUNT_NEW_FRIEND", 120);
        MainActivity main = AppRun.start(MainActivity.class);
        AppRun.run(500);
        TextView badge = main.findViewById(R.id.badgeView);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("99+", badge.getText().toString());
    }

    @Test
    public void lecturerListReadsTypeFromLink() {
        // The list type comes from the link's type query parameter, not from an extra, and the
        // list must then show the expected lecturer.
        Intent link = new Intent(AppRun.app(), LecturerListActivity.class)
                .setData(Uri.parse("app://app.example/x?type=1"));
        Activity lecturers = AppRun.start(link);
        assertTrue(AppRun.runUntil(5000, () -> texts(lecturers).contains("李娜")));
    }

    @Test
    public void orgDetailAsksNonMembersToUpgrade() {
        Intent intent = new Intent(AppRun.app(), OrgDetailActivity.class)
                .putExtra("ORG_ID", "org1").putExtra("ORG_NAME", "华泰证券");
        Activity org = AppRun.start(intent);
        // A fixed wait rather than runUntil, because several checks follow on the same loaded
        // page.
        AppRun.run(1500);
        assertEquals(View.VISIBLE, org.findViewById(R.id.ll_not_member_tips).getVisibility());
        assertTrue(texts(org).contains("可转债投资实务"));
        org.findViewById(R.id.upgrade_btn).performClick();
        // Only that some activity starts is checked, not which one.
        assertTrue(AppRun.nextStarted(org) != null);
    }
}

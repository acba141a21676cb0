/*
 * Checks under Robolectric with native graphics that a known lecture row's sub_name_view lies
 * fully inside the page's ViewPager once the page loads. This covers the 可转债 page of the find tab
 * and the 公募基金 page of the fund tab. Each test signs in, opens main and switches tab, then clicks
 * the parent of the page label. It hands the pager to assertFirstRowOnScreen, which finds the row
 * on the page the pager shows, takes a screenshot and compares screen positions.
 */
package la.xinghui.hailuo.ui.ficc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.MainActivity;

/** On the FICC 可转债 and fund 公募基金 pages the first lecture row starts on the first screen, without scrolling. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FiccCategoryPageTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Test
    public void convertibleBondPageShowsALectureRowOnItsFirstScreen() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        MainActivity main = AppRun.start(MainActivity.class);
        main.findViewById(R.id.main_tab_item_find).performClick();
        assertTrue(AppRun.runUntil(5000, () -> AppRun.viewWithText(main.getWindow().getDecorView(), "可转债") != null));
        ((View) AppRun.viewWithText(main.findViewById(R.id.toolbar_tl_tab), "可转债").getParent()).performClick();
        assertFirstRowOnScreen(main, main.findViewById(R.id.allLectureVp), "ficc-convertible-bonds");
    }

    @Test
    public void publicFundPageShowsALectureRowOnItsFirstScreen() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        MainActivity main = AppRun.start(MainActivity.class);
        main.findViewById(R.id.main_tab_item_fund).performClick();
        assertTrue(AppRun.runUntil(5000, () -> AppRun.viewWithText(main.getWindow().getDecorView(), "公募基金") != null));
        ((View) AppRun.viewWithText(main.findViewById(R.id.toolbar_tl_tab), "公募基金").getParent()).performClick();
        assertFirstRowOnScreen(main, main.findViewById(R.id.all_lecture_vp), "fund-public-funds");
    }

    private static void assertFirstRowOnScreen(MainActivity main, ViewPager pager, String png) {
        // Searches only the page being shown, not the whole pager, because neighbouring pages are
        // laid out too.
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(shownPage(pager)).contains("宏观经济与债券市场展望")));
        AppRun.run(300);
        AppRun.capture(main, png);
        View title = AppRun.viewWithText(shownPage(pager), "宏观经济与债券市场展望");
        assertNotNull(title);
        // The first line is found among the views under the title's parent.
        View firstLine = ((View) title.getParent()).findViewById(R.id.sub_name_view);
        int[] at = new int[2];
        firstLine.getLocationOnScreen(at);
        int[] pagerAt = new int[2];
        pager.getLocationOnScreen(pagerAt);
        // Passes only when the line's top is at or below the pager's top and its bottom at or
        // above the pager's bottom, both in screen coordinates.
        assertTrue("row starts at " + at[1] + ", pager ends at " + (pagerAt[1] + pager.getHeight()),
                at[1] >= pagerAt[1] && at[1] + firstLine.getHeight() <= pagerAt[1] + pager.getHeight());
    }

    /** The page the pager shows: the child laid out at its current item (children are not in item order). */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each page sits at its item index times the pager width, so the child whose left edge
            // matches is the one shown; item 2 on a 1080-wide pager has left 2160.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        // When no child matches, the pager itself is returned, so text searches still cover every
        // laid-out page.
        return pager;
    }
}

/*
 * Drives the global search screen three ways: opened from the main screen's find tab, started
 * plainly, or started with a TERM extra. Before each test, bound clicks are enabled and the user
 * is signed in. Results come from the server's JSON answers. The tests then read the summary list,
 * the sliding tab titles, the saved search history and a category page's pull-to-refresh.
 */
package la.xinghui.hailuo.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.search.fragment.SearchCategoryFragment;
import la.xinghui.ptr_lib.PtrFrameLayout;

/** The global search opened from the FICC tab, its summary and category pages from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchActivityTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Before
    public void signedIn() {
        AppRun.enableBoundClicks();
        AppRun.signIn();
        AppRun.bindOwnServices();
    }

    /**
     * Polls for up to 10 s for an intent started by from. The one-element array lets the lambda
     * store the intent it saw, since a lambda cannot assign a local variable.
     */
    private static Intent nextOf(Activity from) {
        Intent[] next = new Intent[1];
        assertTrue(AppRun.runUntil(10000, () -> (next[0] = AppRun.nextStarted(from)) != null));
        return next[0];
    }

    @Test
    public void searchFromTheFiccTabShowsTheSummaryAndCountsPerCategory() {
        MainActivity main = AppRun.start(MainActivity.class);
        main.findViewById(R.id.main_tab_item_find).performClick();
        AppRun.run(500);
        main.findViewById(R.id.search_area_view).performClick();
        GlobalSearchActivity search = AppRun.start(nextOf(main));
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(search.findViewById(R.id.flow_layout)).contains("利率债")));

        ((EditText) search.findViewById(R.id.search_txt)).setText(" 债券 ");
        // The term was typed with spaces around it, and the history check below expects it stored
        // trimmed.
        search.findViewById(R.id.search_btn).performClick();
        View results = search.findViewById(R.id.re_search_content);
        assertTrue(AppRun.runUntil(10000, () -> AppRun.texts(results).contains("宏观经济与债券市场展望")));
        String shown = AppRun.texts(results);
        assertTrue(shown, shown.contains("全部 5") && shown.contains("FICC 2"));
        // Once results show, the scroll view that held the suggestions must be gone.
        assertEquals(View.GONE, search.findViewById(R.id.search_sroll_view).getVisibility());
        assertEquals("债券", AppPreferences.ofCurrentUser(search).getStringList("Global_Search_History").get(0));

        SlidingTabLayout tabs = search.findViewById(R.id.result_tablout);
        tabs.setCurrentTab(1);
        // Counts are pushed in directly while the second tab is selected. 150 shows as 99+ on the
        // first tab, a count of 0 leaves the title bare as with FICC, and the selected tab stays
        // where it was.
        search.updateCounts(new int[]{150, 0, 42, 0, 0, 0, 0});
        assertEquals("全部 99+", tabs.getTitleView(0).getText().toString());
        assertEquals("FICC", tabs.getTitleView(1).getText().toString());
        assertEquals(1, tabs.getCurrentTab());
    }

    @Test
    public void aBlankSearchTakesTheTermItWasOpenedWithOrIsRefused() {
        // With no extra and an empty box, the click only shows the hint toast, and the result area
        // stays gone.
        GlobalSearchActivity refused = AppRun.start(GlobalSearchActivity.class);
        refused.findViewById(R.id.search_btn).performClick();
        assertEquals(refused.getString(R.string.search_album_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, refused.findViewById(R.id.re_search_content).getVisibility());

        // With a TERM extra, the empty box is filled from the extra before searching.
        GlobalSearchActivity withTerm = AppRun.start(new Intent(AppRun.app(), GlobalSearchActivity.class).putExtra("TERM", "可转债"));
        withTerm.findViewById(R.id.search_btn).performClick();
        assertEquals("可转债", ((EditText) withTerm.findViewById(R.id.search_txt)).getText().toString());
        assertEquals(View.VISIBLE, withTerm.findViewById(R.id.re_search_content).getVisibility());
    }

    @Test
    public void aPullOnACategoryPageEndsItsRefresh() {
        GlobalSearchActivity search = AppRun.start(new Intent(AppRun.app(), GlobalSearchActivity.class).putExtra("TERM", "债券"));
        search.findViewById(R.id.search_btn).performClick();
        ((ViewPager) search.findViewById(R.id.result_view_pager)).setCurrentItem(1);
        AppRun.run(500);
        View page = null;
        // After the pager moves to item 1, the visible category page is the fragment whose
        // user-visible hint is true. page stays null if no fragment matches.
        for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchCategoryFragment && fragment.getUserVisibleHint()) {
                page = fragment.getView();
            }
        }
        RecyclerView rows = page.findViewById(R.id.rv);
        assertTrue(AppRun.runUntil(5000, () -> rows.getChildCount() > 1));
        PtrFrameLayout frame = page.findViewById(R.id.ptrFrame);
        // autoRefresh(true) puts the frame into refreshing at once. The test then waits for the
        // page's load to end the refresh.
        frame.autoRefresh(true);
        assertTrue(frame.isRefreshing());
        assertTrue(AppRun.runUntil(5000, () -> !frame.isRefreshing()));
    }
}

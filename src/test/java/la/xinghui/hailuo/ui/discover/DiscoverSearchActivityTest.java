/*
 * Drives the discover screens under Robolectric against the server that AppRun.server() starts
 * once for the class. Each test signs in and binds the app's services first. It then starts an
 * activity and polls until its views are filled. searchFromVipList is the path two tests share: it
 * opens the VIP list, clicks its first row and checks that the search screen is the one started.
 * It then submits a one-character term with Enter and waits for a result name, so later steps
 * start from a filled search page. The industry test starts its screen directly and checks the
 * intent that a tag click builds.
 */
package la.xinghui.hailuo.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.main.VipUserListActivity;

/** Discover: user search with its city filter, and the industry categories. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverSearchActivityTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Before
    public void signedIn() {
        AppRun.signIn();
        AppRun.bindOwnServices();
    }

    /**
     * Joins the text under the window's decor view through AppRun.texts, so assertions can match
     * any label on the page.
     */
    private static String texts(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    private static PopupWindow latestPopup() {
        // Robolectric records the last popup shown on the application, so this is null until the
        // area filter opens one; the city test polls it for that reason.
        return Shadows.shadowOf((android.app.Application) AppRun.app()).getLatestPopupWindow();
    }

    private static Activity searchFromVipList() {
        Activity vips = AppRun.start(VipUserListActivity.class);
        RecyclerView list = vips.findViewById(R.id.commonRecyclerView);
        // Rows exist only after the list data is bound, so clicking before this wait would find no
        // child at index 0.
        assertTrue(AppRun.runUntil(5000, () -> list.getChildCount() > 0));
        list.getChildAt(0).performClick();
        Intent next = AppRun.nextStarted(vips);
        assertEquals(DiscoverSearchActivity.class.getName(), next.getComponent().getClassName());
        Activity search = AppRun.start(next);
        EditText term = search.findViewById(R.id.searchTxt);
        term.setText("张");
        // Only a key-up Enter is dispatched, and the wait below polls for up to five seconds for a
        // result name to appear.
        term.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(AppRun.runUntil(5000, () -> texts(search).contains("杨帆")));
        return search;
    }

    @Test
    public void vipListSearchFindsUsers() {
        Activity search = searchFromVipList();
        assertTrue(texts(search).contains("张伟"));
    }

    @Test
    public void cityFilterListsProvincesButNeedsGoldMembership() {
        Activity search = searchFromVipList();
        search.findViewById(R.id.ll_area_filter).performClick();
        assertTrue(AppRun.runUntil(3000, () -> latestPopup() != null));
        PopupWindow popup = latestPopup();
        ViewGroup columns = (ViewGroup) popup.getContentView();
        // The popup's content is taken to hold the province list at child 0 and the city list at
        // child 1.
        ListView provinces = (ListView) columns.getChildAt(0);
        ListView cities = (ListView) columns.getChildAt(1);
        // the first row is the whole country; raw/citys then starts with 北京市
        assertTrue(provinces.getAdapter().getCount() > 30);
        // Position 1 is the first province after the whole-country row; performItemClick with a
        // null view still reaches the list's item listener.
        provinces.performItemClick(null, 1, 1);
        assertEquals(2, cities.getAdapter().getCount());
        cities.performItemClick(null, 1, 1);
        AppRun.run(300);
        // Picking a city as a member without gold status must raise a dialog and leave the shown
        // city at 全国.
        assertNotNull("members-only tips", AppRun.latestDialog());
        assertEquals("全国", ((TextView) search.findViewById(R.id.selected_city_tv)).getText().toString());
    }

    @Test
    public void industryTagOpensItsCategoryUnderTheGroupName() {
        Activity industries = AppRun.start(DiscoverIndustryCategoryActivity.class);
        assertTrue(AppRun.runUntil(5000, () -> texts(industries).contains("证券")));
        View tag = AppRun.viewWithText(industries.getWindow().getDecorView(), "证券");
        // The matched text view may have no click listener itself, so the loop climbs parents
        // until one has one; it relies on such an ancestor existing.
        while (!tag.hasOnClickListeners()) {
            tag = (View) tag.getParent();
        }
        tag.performClick();
        Intent next = AppRun.nextStarted(industries);
        assertEquals(DiscoverCategoryActivity.class.getName(), next.getComponent().getClassName());
        // The category extra joins the group name and the tag with a spaced middle dot.
        assertEquals("行业 · 证券", next.getStringExtra("DISCOVERY_CATEGORY"));
    }
}

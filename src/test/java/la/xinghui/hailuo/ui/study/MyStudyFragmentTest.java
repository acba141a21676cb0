/*
 * Checks the main screen's study tab and the subscriptions screen under Robolectric, with the user
 * signed in before each test. The tab counts as ready once it shows the progress text.
 * studyRecords then reads the fragment's private record adapter by reflection, so tests can append
 * to it or clear it and check what the RecyclerView draws. Server writes confirm the clear
 * request, and one test swaps an answer so a request fails until the finally block restores it.
 */
package la.xinghui.hailuo.ui.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.study.StudyRecordView;
import la.xinghui.hailuo.stub.rest.RestStandIn;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.subscription.MySubActitivity;

/** Study and subscriptions: the study tab, browsed records and favourites, subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class MyStudyFragmentTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Before
    public void signedIn() {
        AppRun.signIn();
        AppRun.bindOwnServices();
    }

    private static String texts(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void studyTabOpensBrowsedRecordsThatCanBeCleared() {
        MainActivity main = AppRun.start(MainActivity.class);
        main.findViewById(R.id.main_tab_item_study).performClick();
        assertTrue(AppRun.runUntil(5000, () -> texts(main).contains("已学习 80%")));

        main.findViewById(R.id.my_fav_btn).performClick();
        // The favourites click is checked only by the class its intent names. The browsing-history
        // screen is then started from its own intent.
        assertEquals(MyFavRecordsActivity.class.getName(), AppRun.nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.browser_history_btn).performClick();
        Intent next = AppRun.nextStarted(main);
        assertEquals(MyBrowsedRecordsActivity.class.getName(), next.getComponent().getClassName());
        Activity browsed = AppRun.start(next);
        assertTrue(AppRun.runUntil(5000, () -> texts(browsed).contains("利率债交易策略实战")));

        AppRun.viewWithText(browsed.getWindow().getDecorView(), "清空").performClick();
        Dialog confirm = AppRun.latestDialog();
        AppRun.viewWithText(confirm.getWindow().getDecorView(), "确定").performClick();
        RestStandIn server = AppRun.server();
        // The clear request must carry "0" in its type field.
        assertTrue(AppRun.runUntil(5000, () -> server.writes().stream().anyMatch(
                w -> w.path.endsWith("user/view/clear") && "0".equals(w.fields.get("type")))));
    }

    @Test
    public void aCategoryPickedWhileTheRequestFailsClosesItsLoadingDialog() {
        MainActivity main = AppRun.start(MainActivity.class);
        main.findViewById(R.id.main_tab_item_study).performClick();
        assertTrue(AppRun.runUntil(5000, () -> texts(main).contains("已学习 80%")));
        RestStandIn server = AppRun.server();
        server.answer("GET", "mine/study/records/more", "study/noSuchFile.json"); // the stand-in answers 500
        try {
            main.findViewById(R.id.filter_cagegory_tv).performClick();
            // The category filter opens a popup window, which is read from the application's
            // shadow.
            PopupWindow popup = Shadows.shadowOf((Application) AppRun.app()).getLatestPopupWindow();
            View ficc = AppRun.viewWithText(popup.getContentView(), "FICC");
            // Climbs from the FICC text to its nearest ancestor that has a click listener, since
            // the label itself may not handle clicks.
            while (!ficc.hasOnClickListeners()) {
                ficc = (View) ficc.getParent();
            }
            ficc.performClick();
            // Passes once latestDialog returns null within 5 s of the failing request.
            assertTrue(AppRun.runUntil(5000, () -> AppRun.latestDialog() == null));
        } finally {
            server.answer("GET", "mine/study/records/more", "study/moreRecords.json");
        }
    }

    /** The study tab's record list, once the tab has loaded. */
    private static MyStudyItemAdapter studyRecords(MainActivity main) throws Exception {
        main.findViewById(R.id.main_tab_item_study).performClick();
        assertTrue(AppRun.runUntil(5000, () -> texts(main).contains("已学习 80%")));
        // findFirst().get() throws if no MyStudyFragment is attached.
        Fragment study = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyStudyFragment).findFirst().get();
        // itemAdapter is a private field, so it is read by reflection after setAccessible.
        // Renaming the field makes this throw NoSuchFieldException.
        Field itemAdapter = MyStudyFragment.class.getDeclaredField("itemAdapter");
        itemAdapter.setAccessible(true);
        return (MyStudyItemAdapter) itemAdapter.get(study);
    }

    @Test
    public void pageAppendedOffScreenShowsAllItsRecordsWhenScrolledTo() throws Exception {
        MainActivity main = AppRun.start(MainActivity.class);
        MyStudyItemAdapter itemAdapter = studyRecords(main);
        List<StudyRecordView> page = new ArrayList<>();
        // Builds three lecture records with only a title and type set, appended after the tab's
        // first page.
        for (int i = 1; i <= 3; i++) {
            StudyRecordView record = new StudyRecordView();
            record.title = "第二页课程" + i;
            record.type = StudyRecordView.ContentType.Lecture;
            page.add(record);
        }
        itemAdapter.addAll(page);
        AppRun.run(500);
        RecyclerView records = main.findViewById(R.id.records_rv);
        // Scrolls 3000 px down so the appended rows get laid out; the last one must then be drawn.
        records.scrollBy(0, 3000);
        assertTrue(AppRun.texts(records).contains("第二页课程3"));
    }

    @Test
    public void clearedRecordListShowsNoRecords() throws Exception {
        MainActivity main = AppRun.start(MainActivity.class);
        MyStudyItemAdapter itemAdapter = studyRecords(main);
        RecyclerView records = main.findViewById(R.id.records_rv);
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(records).contains("宏观经济与债券市场展望")));
        // Clears the adapter; after 500 ms the title that had loaded must be gone from the list.
        itemAdapter.clear();
        AppRun.run(500);
        assertFalse(AppRun.texts(records).contains("宏观经济与债券市场展望"));
    }

    @Test
    public void subscriptionsOptionAboveLastTabOpensTheLastTab() {
        // option=5 lies above the pager's last index, and the pager must land on item 1, its last
        // tab.
        Activity subs = AppRun.start(new Intent(AppRun.app(), MySubActitivity.class)
                .setData(Uri.parse("app://app.example/x?option=5")));
        ViewPager pager = subs.findViewById(R.id.my_sub_view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(AppRun.runUntil(5000, () -> texts(subs).contains("可转债投资实务")));
    }
}

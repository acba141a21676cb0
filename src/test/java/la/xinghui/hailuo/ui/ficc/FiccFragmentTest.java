/*
 * Robolectric tests of the main screen's find and fund tabs, the fund lecture link, the elite Q&A
 * list and a home audio row. AppRun.server() is called once for the class, and each case signs in
 * and binds services before it runs. Most cases click views and then read the window's text
 * through texts(). The last case skips the screen: it builds the home MultiTypeAdapter by hand,
 * recycles one holder, binds a fresh one, and then posts a play-state event on RxBus.
 */
package la.xinghui.hailuo.ui.ficc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.avoscloud.leanchatlib.base.adapter.multi.MultiTypeAdapter;
import com.avoscloud.leanchatlib.rxobject.RxBus;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.event.AudioStateUpdateEvent;
import la.xinghui.hailuo.entity.ui.home.AudioListView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.home.CategoryAudioRow;
import la.xinghui.hailuo.entity.ui.home.HomeItem;
import la.xinghui.hailuo.entity.ui.home.Row;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.fund.FundFragment;
import la.xinghui.hailuo.ui.fund.FundLecturesActivity;
import la.xinghui.hailuo.ui.main.HomeAdapterHelper;

/** FICC and fund feeds: the two tabs, their category pagers and the lecture list links. */
@RunWith(RobolectricTestRunner.class)
public class FiccFragmentTest {

    /**
     * Runs once before any case. Unlike the game and joke tests, this class does not keep the
     * returned server, because no case here checks what was written to it.
     */
    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    /**
     * Runs before every case, so each test starts signed in with the app's services bound,
     * whatever the previous case did.
     */
    @Before
    public void signedIn() {
        AppRun.signIn();
        AppRun.bindOwnServices();
    }

    /**
     * Collects text from every view under the activity window's decor view, so assertions are not
     * tied to one fragment's layout.
     */
    private static String texts(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void ficcAndFundTabsShowCategoriesAndFeeds() {
        MainActivity main = AppRun.start(MainActivity.class);
        main.findViewById(R.id.main_tab_item_find).performClick();
        // The wait on 推荐微课 gates the snapshot on the next line. The snapshot is passed as the
        // assertion message so that a failure prints everything that was on screen.
        assertTrue(AppRun.runUntil(5000, () -> texts(main).contains("推荐微课")));
        String ficc = texts(main);
        assertTrue(ficc, ficc.contains("利率债") && ficc.contains("可转债") && ficc.contains("120人报名"));

        main.findViewById(R.id.main_tab_item_fund).performClick();
        // After switching tabs, only 公募基金 is waited for; 基金投顾 is then checked once, with no
        // further waiting.
        assertTrue(AppRun.runUntil(5000, () -> texts(main).contains("公募基金")));
        assertTrue(texts(main).contains("基金投顾"));
    }

    @Test
    public void fundFeedScrollsToItsEndShowingEachRow() {
        MainActivity main = AppRun.start(MainActivity.class);
        main.findViewById(R.id.main_tab_item_fund).performClick();
        assertTrue(AppRun.runUntil(5000, () -> texts(main).contains("推荐微课")));
        // feed stays null unless a FundFragment is among the attached fragments. If several are
        // attached, the last one in the list wins.
        RecyclerView feed = null;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof FundFragment) {
                feed = tab.getView().findViewById(R.id.main_reclyer_view);
            }
        }
        // Scrolls at most 20 steps of 200 px (4000 px in all), running the loop for 100 between
        // steps so the rows can lay out. The loop stops early once canScrollVertically(1) reports
        // that the bottom has been reached.
        for (int step = 0; step < 20 && feed.canScrollVertically(1); step++) {
            feed.scrollBy(0, 200);
            AppRun.run(100);
        }
        // Both conditions must hold: the list is at its end, and the last row's text is present
        // among the laid-out rows.
        assertTrue(!feed.canScrollVertically(1) && AppRun.texts(feed).contains("十年固收投研经验"));
    }

    @Test
    public void fundLectureLinkOpensTheNamedCategory() {
        // An ACTION_VIEW link limited to the app's own package; AppRun.resolved is expected to
        // fill in the component that the next line checks.
        Intent link = AppRun.resolved(new Intent(Intent.ACTION_VIEW,
                Uri.parse("app://app.example/fund_lecture_list?category=私募基金")).setPackage(AppRun.app().getPackageName()));
        assertEquals(FundLecturesActivity.class.getName(), link.getComponent().getClassName());
        Activity lectures = AppRun.start(link);
        ViewPager pager = lectures.findViewById(R.id.all_lecture_vp);
        // The pager's current item is read only after its adapter is set. Before that, index 0
        // would be reported whatever the category was.
        assertTrue(AppRun.runUntil(5000, () -> pager.getAdapter() != null));
        // The link's category=私募基金 is expected to select the pager's second page, index 1.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void eliteQaListShowsQuestions() {
        Activity qa = AppRun.start(EliteQaListActivity.class);
        assertTrue(AppRun.runUntil(5000, () -> texts(qa).contains("#年度A股策略解读")));
    }

    @Test
    public void audioRowMadeAgainAfterARecycleFollowsThePlayState() {
        MainActivity main = AppRun.start(MainActivity.class);
        // The builder gets the activity and null, and is used without any RecyclerView on screen.
        // parent exists only so the holders can be created.
        MultiTypeAdapter adapter = HomeAdapterHelper.createBuilder(main, null).build();
        AudioListView audio = new AudioListView();
        audio.audio2 = new AudioView();
        audio.audio2.audioId = "audio1";
        CategoryAudioRow row = new CategoryAudioRow();
        // A mutable list holding the single AudioListView whose audio2 carries the id audio1.
        row.list = new ArrayList<>(Collections.singletonList(audio));
        HomeItem item = new HomeItem();
        // The item type comes from Row.Type.CategoryAudio, so getItemViewType(0) selects the
        // category-audio row.
        item.type = Row.Type.CategoryAudio.value();
        item.data = row;
        adapter.setDatas(Collections.singletonList(item));
        RecyclerView parent = new RecyclerView(main);
        parent.setLayoutManager(new LinearLayoutManager(main));
        int type = adapter.getItemViewType(0);
        // The first holder is created and recycled without ever being bound. The second holder, of
        // the same type, is then bound to position 0.
        adapter.onViewRecycled(adapter.createViewHolder(parent, type));
        adapter.bindViewHolder(adapter.createViewHolder(parent, type), 0);
        // The event names audio2 with state 1 and false. The bound row must still receive it after
        // the other holder was recycled, and it must write 1 into the AudioListView's playState.
        RxBus.get().post(new AudioStateUpdateEvent(audio.audio2, 1, false));
        assertEquals(1, audio.playState);
    }
}

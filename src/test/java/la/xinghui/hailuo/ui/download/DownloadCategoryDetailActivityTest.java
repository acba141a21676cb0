/*
 * Runs a whole download flow under Robolectric with native graphics. First the daily audio list's
 * batch download fetches two audios. Then the downloads page opens their category, and batch mode
 * there deletes one picked row. Download state is read straight from DownloadRecordService by task
 * id, comparing each record's priority with DownloadFlagUtils.COMPLETED. The steps must run in
 * this order: the category page has rows only once both downloads are stored, and the delete check
 * relies on the first row being audio6595.
 */
package la.xinghui.hailuo.ui.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.filedownload.category.DownloadRecordService;
import la.xinghui.hailuo.filedownload.entity.DownloadFlagUtils;
import la.xinghui.hailuo.ui.download.detail.DownloadActitivity;
import la.xinghui.hailuo.ui.main.eachdayaudio.AudioListActivity;
import la.xinghui.repository.base.BaseDao;
import la.xinghui.repository.entity.DownloadRecord;

/** 我的下载 -> 每日音频: the page counts its downloads, and its bar counts and deletes the picked rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadCategoryDetailActivityTest {
    /**
     * Reads the same records the app writes, so assertions see the app's own download state.
     */
    private final DownloadRecordService records = new DownloadRecordService();

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Before
    public void signedIn() {
        // The static DAO session is cleared before each test, so a session from an earlier test's
        // application is not reused.
        BaseDao.daoSession = null;
        AppRun.signIn();
        AppRun.bindOwnServices();
    }

    private boolean completed(String taskId) {
        DownloadRecord record = records.loadRecord(taskId);
        // Priority is boxed, so it is null-checked before the unboxing comparison; a missing
        // record or an unset priority counts as not completed.
        return record != null && record.getPriority() != null && record.getPriority() == DownloadFlagUtils.COMPLETED;
    }

    @Test
    public void countsTheDownloadsAndDeletesOnlyThePickedOne() {
        // Both daily audios are downloaded through the list's batch download.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The storage permission granted just above keeps the batch download from stopping on a
        // permission request.
        Activity list = AppRun.start(AudioListActivity.class);
        // Fixed pauses let the list load its rows before the header button is used.
        AppRun.run(2000);
        ((ViewGroup) list.findViewById(R.id.header_right_container)).getChildAt(0).performClick();
        // firstListView searches the dialog's view tree depth first for the sheet's list, and row
        // 1 of that list leads to the batch screen.
        ListView sheet = firstListView(AppRun.latestDialog().getWindow().getDecorView());
        sheet.performItemClick(sheet.getChildAt(1), 1, 1);
        Activity batch = AppRun.start(AppRun.nextStarted(list));
        AppRun.run(1000);
        RecyclerView rows = batch.findViewById(R.id.recycler_view);
        // Rows 0 and 1 are both ticked, so the single download click queues both audios.
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        batch.findViewById(R.id.download_button).performClick();
        AppRun.run(500);
        // The dialog's mobile_download_confirm button must be clicked before the downloads go on.
        AppRun.viewWithText(AppRun.latestDialog().getWindow().getDecorView(), batch.getString(R.string.mobile_download_confirm)).performClick();
        // Up to twenty seconds are allowed, since both files must finish and be stored as
        // completed.
        assertTrue(AppRun.runUntil(20000, () -> completed("audio6595") && completed("audio6624")));

        Activity downloads = AppRun.start(DownloadActitivity.class);
        AppRun.run(1500);
        ((RecyclerView) downloads.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // The first downloads row was clicked just above, and the intent it started opens the
        // category page.
        Activity category = AppRun.start(AppRun.nextStarted(downloads));
        AppRun.run(1500);
        View page = category.getWindow().getDecorView();
        View bar = category.findViewById(R.id.title);
        AppRun.capture(category, "download_category_two");
        assertNotNull(AppRun.viewWithText(page, "共2条"));
        // The selection bar stays hidden until batch mode is on and a row is picked.
        assertEquals(View.GONE, bar.getVisibility());

        AppRun.viewWithText(page, "批量处理").performClick();
        AppRun.run(300);
        ((RecyclerView) category.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        AppRun.run(300);
        AppRun.capture(category, "download_category_picked_one");
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar counts the picked rows, so one click gives 1.
        assertNotNull(AppRun.viewWithText(bar, "已选中1条"));

        // retry_button acts as the bar's delete here; only the picked row's record should
        // disappear.
        category.findViewById(R.id.retry_button).performClick();
        // The picked row is the first one, 信用债风险识别 (audio6595).
        assertTrue(AppRun.runUntil(5000, () -> records.loadRecord("audio6595") == null));
        // A short extra pause gives any further deletion time to run, so finding audio6624 still
        // completed shows it was kept.
        AppRun.run(500);
        assertTrue(completed("audio6624"));
    }

    /**
     * Searches depth first, in child order, and returns the first ListView found, or null when the
     * tree holds none.
     */
    private static ListView firstListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = firstListView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Drives DownloadManager end to end under Robolectric against the REST server from
 * AppRun.server(), and judges each outcome through DownloadRecordService. Each test starts signed
 * in with the static database session cleared. A test then either taps through the daily-audio
 * screens or adds a DownloadRecord directly. It waits with AppRun.runUntil for the record's
 * priority, which holds the download flag, to reach COMPLETED or FAILED, and then checks the file
 * on disk. A record's etag is the download folder and its md5 the file name, so new File(etag,
 * md5) is where a finished download lands.
 */
package la.xinghui.hailuo.filedownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.filedownload.category.DownloadRecordService;
import la.xinghui.hailuo.filedownload.entity.DownloadFlagUtils;
import la.xinghui.hailuo.filedownload.entity.DownloadInfo;
import la.xinghui.hailuo.stub.rest.RestStandIn;
import la.xinghui.hailuo.ui.download.detail.DownloadActitivity;
import la.xinghui.hailuo.ui.main.eachdayaudio.AudioListActivity;
import la.xinghui.repository.base.BaseDao;
import la.xinghui.repository.entity.DownloadCategory;
import la.xinghui.repository.entity.DownloadRecord;

/** Downloads over OkHttp from the REST stand-in into the user's folders, kept on the user's records. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * Set once in standIn and shared by all tests; record() reads its base URL to build download
     * links.
     */
    private static RestStandIn server;
    /**
     * Reads records and categories through the database session that signedIn clears before each
     * test.
     */
    private final DownloadRecordService records = new DownloadRecordService();

    @BeforeClass
    public static void standIn() {
        server = AppRun.server();
    }

    @Before
    public void signedIn() {
        // Drops the static session so that one left by an earlier test is not reused.
        BaseDao.daoSession = null;
        AppRun.signIn();
        AppRun.bindOwnServices();
    }

    /**
     * Depth-first search that checks a parent before its children, in child order. It returns the
     * first match, or null if nothing matches; for example, the first ListView inside a dialog's
     * decor view.
     */
    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Maps a missing record or a null priority to NONE, so a task that has not been stored yet can
     * be polled without a null check.
     */
    private int flagOf(String taskId) {
        DownloadRecord record = records.loadRecord(taskId);
        return record == null || record.getPriority() == null ? DownloadFlagUtils.NONE : record.getPriority();
    }

    /** Daily audio list -> batch download -> the file arrives and its category opens from the downloads screen. */
    @Test
    public void dailyAudioBatchDownloadIsListedUnderItsCategory() {
        // Granted before any screen opens, so the download flow finds the write permission already
        // held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity list = AppRun.start(AudioListActivity.class);
        // Gives the list screen time to load from the server before its header button is tapped.
        AppRun.run(2000);
        ((ViewGroup) list.findViewById(R.id.header_right_container)).getChildAt(0).performClick();
        // The header button opens a dialog holding a ListView. Item 1 is the entry that leads to
        // the batch screen, which is read back as the next started activity.
        ListView sheet = (ListView) find(AppRun.latestDialog().getWindow().getDecorView(), v -> v instanceof ListView);
        sheet.performItemClick(sheet.getChildAt(1), 1, 1);
        Activity batch = AppRun.start(AppRun.nextStarted(list));
        AppRun.run(1000);
        ((RecyclerView) batch.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        batch.findViewById(R.id.download_button).performClick();
        AppRun.run(500);
        // A confirmation dialog appears before downloading; the view whose text equals
        // mobile_download_confirm is tapped to go on.
        Dialog mobileData = AppRun.latestDialog();
        String confirm = batch.getString(R.string.mobile_download_confirm);
        find(mobileData.getWindow().getDecorView(), v -> v instanceof TextView && confirm.contentEquals(((TextView) v).getText())).performClick();

        // Only the first row was selected, so audio6595 must complete, and audio6624, which was
        // not selected, must still read NONE.
        assertTrue(AppRun.runUntil(20000, () -> flagOf("audio6595") == DownloadFlagUtils.COMPLETED));
        DownloadRecord record = records.loadRecord("audio6595");
        // Compares the byte length of the served file with that of the file at etag/md5, so a
        // truncated download fails here.
        assertEquals(new File("stubs/server/data/img/audio1.wav").length(), new File(record.getEtag(), record.getMd5()).length());
        assertEquals(DownloadFlagUtils.NONE, flagOf("audio6624"));

        Activity downloads = AppRun.start(DownloadActitivity.class);
        AppRun.run(1500);
        RecyclerView categories = downloads.findViewById(R.id.recycler_view);
        // The downloads screen lists categories by name. Its first row is tapped, and the category
        // screen it starts must list the downloaded audio's title.
        assertTrue(AppRun.texts(categories).contains("每日音频"));
        categories.getChildAt(0).performClick();
        Activity category = AppRun.start(AppRun.nextStarted(downloads));
        AppRun.run(1500);
        assertTrue(AppRun.texts(category.getWindow().getDecorView()).contains("信用债风险识别"));
    }

    /**
     * Builds a task whose fileName carries the full URL, whose etag is the dl folder under the
     * app's files dir, and whose md5 is "<id>.obf". For example, record("done1",
     * "/img/audio1.wav") fetches baseUrl + "/img/audio1.wav" into dl/done1.obf, under category
     * cat-done1.
     */
    private static DownloadRecord record(String id, String path) {
        DownloadRecord record = new DownloadRecord();
        record.setTaskId(id);
        record.setFileName(server.baseUrl() + path);
        record.setEtag(new File(AppRun.app().getFilesDir(), "dl").getPath());
        record.setMd5(id + ".obf");
        record.setCategoryId("cat-" + id);
        DownloadCategory category = new DownloadCategory();
        category.setCategoryId("cat-" + id);
        record.setCategory(category);
        return record;
    }

    @Test
    public void aMissingFileFailsWithTheHttpStatus() {
        // The task runs asynchronously after subscribe; the test follows it only through the
        // stored record.
        DownloadManager.getInstance(AppRun.app()).addTask(record("missing1", "/img/missing.wav")).subscribe();
        assertTrue(AppRun.runUntil(20000, () -> flagOf("missing1") == DownloadFlagUtils.FAILED));
        // The failure message stored on the record is the HTTP status text. record("missing1", "")
        // is built only for its folder, to check that no partial file is left behind.
        assertEquals("HTTP 404", records.loadRecord("missing1").getMessage());
        assertFalse(new File(record("missing1", "").getEtag(), "missing1.obf").exists());
    }

    /** A finished item is not fetched again; deleting it drops the file, the record and the category count. */
    @Test
    public void aFinishedDownloadIsReportedAndDeletedWithItsFile() {
        DownloadManager manager = DownloadManager.getInstance(AppRun.app());
        manager.addTask(record("done1", "/img/audio1.wav")).subscribe();
        assertTrue(AppRun.runUntil(20000, () -> flagOf("done1") == DownloadFlagUtils.COMPLETED));
        // One completed task counts once in its category.
        assertEquals(Integer.valueOf(1), records.loadCategoryById("cat-done1").getCount());

        List<DownloadInfo> infos = new ArrayList<>();
        // Collects every DownloadInfo emitted for done1 from here on; the test expects the second
        // emission to answer the repeated addTask.
        manager.observeDownload("done1").subscribe(infos::add);
        manager.addTask(record("done1", "/img/audio1.wav")).subscribe();
        assertTrue(AppRun.runUntil(5000, () -> infos.size() > 1));
        assertEquals(DownloadInfo.ERROR_ALREADY_DOWNLOADED, infos.get(1).getErrorCode());
        // The repeated add must not raise the category count.
        assertEquals(Integer.valueOf(1), records.loadCategoryById("cat-done1").getCount());

        File file = new File(record("done1", "").getEtag(), "done1.obf");
        assertTrue(file.exists());
        // With true, the file goes too, as the next assertions check; the last info emitted must
        // then report NONE.
        manager.deleteTask("done1", true).subscribe();
        assertTrue(AppRun.runUntil(5000, () -> records.loadRecord("done1") == null));
        assertFalse(file.exists());
        assertEquals(DownloadFlagUtils.NONE, infos.get(infos.size() - 1).getFlag());
    }
}

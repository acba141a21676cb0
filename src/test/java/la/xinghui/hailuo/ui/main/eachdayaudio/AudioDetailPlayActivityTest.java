/*
 * Covers the daily-audio flow: the audio list starts the player screen, the player's controls send
 * commands that PlayService handles, and a listener bound to the service records what it reports.
 * Commands reach the service as started-service intents, which deliver hands to PlayService's
 * instance. deliver returns how many were handed over, so a test can check that a tap sent exactly
 * one. listen turns the callbacks into the words prepared, position and completed, so a test can
 * assert their order.
 */
package la.xinghui.hailuo.ui.main.eachdayaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.home.AudioListView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.filedownload.entity.DownloadFlagUtils;
import la.xinghui.hailuo.media.AudioViewCallback;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.util.DownloadMapper;

/**
 * Daily audio: the list opens the player, the player's buttons drive PlayService, and the
 * service's player reports prepared, position and completion.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioDetailPlayActivityTest {

    @BeforeClass
    public static void standIn() {
        // Runs once before all tests, so the list and player screens get their requests answered
        // by AppRun's server.
        AppRun.server();
    }

    @Before
    public void signedIn() {
        AppRun.signIn();
        AppRun.bindOwnServices();
    }

    private static int deliver() {
        return AppRun.deliverStartedServices(PlayService.getInstance());
    }

    @Test
    public void listOpensPlayerThatPlaysTheAudioThrough() {
        Activity list = AppRun.start(new Intent(AppRun.app(), AudioListActivity.class)
                .setData(Uri.parse("app://app.example/x?category=债券")));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Index 1 is the row that gets tapped, so the wait requires more than one child.
        assertTrue(AppRun.runUntil(5000, () -> rows.getChildCount() > 1));
        rows.getChildAt(1).performClick();
        // The tap may start the service; delivering before reading the next activity keeps the
        // service in step with the screens.
        deliver();
        Intent next = AppRun.nextStarted(list);
        assertEquals(AudioDetailPlayActivity.class.getName(), next.getComponent().getClassName());
        Activity player = AppRun.start(next);
        AppRun.run(500);
        deliver();
        assertTrue(AppRun.texts(player.getWindow().getDecorView()).contains("信用债风险识别"));

        List<String> reports = listen(PlayService.getInstance());
        player.findViewById(R.id.frPlayLayout).performClick();
        // The play tap must send exactly one command, after which the audio has to play through to
        // completion within 20 s.
        assertEquals(1, deliver());
        assertTrue(reports.toString(), AppRun.runUntil(20000, () -> reports.contains("completed")));
        // prepared must be recorded before the first position report.
        assertTrue(reports.toString(), reports.indexOf("prepared") >= 0 && reports.indexOf("prepared") < reports.indexOf("position"));
        // After completion the state reads 0, the same value that pausing gives in the last test.
        assertEquals(0, PlayService.getInstance().getPlayState());
    }

    /** The player opened from the list's first audio. */
    private static Activity openPlayer() {
        Activity list = AppRun.start(AudioListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertTrue(AppRun.runUntil(5000, () -> rows.getChildCount() > 1));
        rows.getChildAt(1).performClick();
        deliver();
        Activity player = AppRun.start(AppRun.nextStarted(list));
        AppRun.run(500);
        deliver();
        return player;
    }

    @Test
    public void playListShowsItsAudiosOnItsPanel() {
        Activity player = openPlayer();
        player.findViewById(R.id.playListBtn).performClick();
        AppRun.run(500);
        View sheet = AppRun.latestDialog().getWindow().getDecorView();
        View panel = sheet.findViewById(R.id.container);
        RecyclerView audios = sheet.findViewById(R.id.rv_recycler_view);
        assertTrue(AppRun.runUntil(3000, () -> audios.getChildCount() > 0));
        View row = audios.getChildAt(0);
        assertTrue(AppRun.texts(row).contains("信用债风险识别"));
        int[] p = new int[2];
        int[] r = new int[2];
        panel.getLocationOnScreen(p);
        row.getLocationOnScreen(r);
        assertTrue(r[1] >= p[1] && r[1] + row.getHeight() <= p[1] + panel.getHeight());
    }

    /** A play list closed before its audio is downloaded no longer follows that download. */
    @Test
    public void closedPlayListStopsFollowingDownloads() {
        Activity player = openPlayer();
        player.findViewById(R.id.playListBtn).performClick();
        AppRun.run(500);
        Dialog sheet = AppRun.latestDialog();
        RecyclerView audios = sheet.findViewById(R.id.rv_recycler_view);
        assertTrue(AppRun.runUntil(3000, () -> audios.getChildCount() > 0));
        // The first item is kept so that its download flag can be read after the sheet has closed.
        AudioListView row = ((SingleBindAdapter<AudioListView, ?>) audios.getAdapter()).getItem(0);
        sheet.findViewById(R.id.iv_close).performClick();
        AppRun.run(500);

        // Starts that audio's download only after the sheet is closed; subscribe sets the task
        // going. A flag still at NONE afterwards shows that the closed list's item no longer
        // follows download updates.
        DownloadMapper.getDownloadManager(player).addTask(row.audio2.getDownloadBean(player)).subscribe();
        AppRun.run(1000);
        assertEquals(DownloadFlagUtils.NONE, row.getDownloadFlag());
    }

    /** What the service reports to a player screen: prepared (playing), position, completed (stopped after playing). */
    private static List<String> listen(PlayService service) {
        // onBind(null) returns the service's binder, and the listener is added through it
        // directly, with no ServiceConnection involved.
        List<String> reports = new ArrayList<>();
        ((PlayService.PlayBinder) service.onBind(null)).addListener(new AudioViewCallback() {
            public void onPlayStateChanged(AudioView audio, boolean playing) {
                // A stop counts as completed only after prepared, so a stop that comes before
                // playback starts is not taken as completion.
                if (!playing && reports.contains("prepared")) reports.add("completed");
            }
            public void onProgressChanged(AudioView audio, int position, int state) {
                // A progress report with state 2 is recorded as prepared.
                if (state == 2) reports.add("prepared");
            }
            public void onPositionChanged(AudioView audio, int position) {
                reports.add("position");
            }
            public void onBufferingChanged(AudioView audio, int percent) {
            }
            public void onSpeedIndexChanged(int index) {
            }
            public void onControlsChanged(boolean hasPrevious, boolean hasNext) {
            }
            public void onAudioClicked(AudioView audio) {
            }
        });
        return reports;
    }

    @Test
    public void pauseWhilePreparingStopsThePlayer() {
        Activity list = AppRun.start(AudioListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertTrue(AppRun.runUntil(5000, () -> rows.getChildCount() > 1));
        PlayService service = PlayService.getInstance();
        List<String> reports = listen(service);
        rows.getChildAt(1).findViewById(R.id.playIconLayout).performClick();
        deliver();
        // Reads 1 once the play icon's command has been delivered, while the audio is still
        // preparing.
        assertEquals(1, service.getPlayState());
        PlayService.sendPause(list);
        deliver();
        assertEquals(0, service.getPlayState());
        // Two seconds leave time for a late prepare; none may arrive, and the service must not be
        // playing.
        AppRun.run(2000);
        assertFalse(reports.contains("prepared"));
        assertFalse(service.isPlaying());
    }
}

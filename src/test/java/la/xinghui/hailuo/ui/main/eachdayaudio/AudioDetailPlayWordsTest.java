package la.xinghui.hailuo.ui.main.eachdayaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.media.PlayService;

/** Issue 20: the daily-audio player's 下一首 plays the next audio of the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudioDetailPlayWordsTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Test
    public void nextTrackWordsPlayTheNextAudio() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Activity list = AppRun.start(new Intent(AppRun.app(), AudioListActivity.class)
                .setData(Uri.parse("app://app.example/x?category=债券")));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertTrue(AppRun.runUntil(5000, () -> rows.getChildCount() > 1));
        rows.getChildAt(1).performClick();
        AppRun.deliverStartedServices(PlayService.getInstance());
        Activity player = AppRun.start(AppRun.nextStarted(list));
        AppRun.run(500);
        AppRun.deliverStartedServices(PlayService.getInstance());
        AppRun.capture(player, "audio_detail_player");

        View next = AppRun.viewWithText(player.findViewById(R.id.flNext), "下一首");
        assertNotNull(AppRun.texts(player.getWindow().getDecorView()), next);
        Application app = (Application) AppRun.app();
        shadowOf(app).clearStartedServices();
        ((View) next.getParent()).performClick();
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals("la.xinghui.hailuo.action.NEXT", sent.getAction());
    }
}

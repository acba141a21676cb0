/*
 * Opens an album by its link through AppRun.resolved and waits up to 10 s for a chapter title of
 * the subscribed album to appear inside fragment_container, where the selected tab's page is
 * shown.
 */
package la.xinghui.hailuo.ui.album.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.AppRun;

/** The album page, once loaded, shows the tab it selects: the chapters of a subscribed album. */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailChaptersTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Test
    public void loadedAlbumShowsItsChapters() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://app.example/album_detail?albumId=album1985"))
                .setPackage(AppRun.app().getPackageName());
        Activity album = AppRun.start(AppRun.resolved(link));
        // Only text under the tab container counts, so the title shown elsewhere on the page would
        // not pass.
        View tabContent = album.findViewById(R.id.fragment_container);
        assertTrue(AppRun.runUntil(10000, () -> AppRun.texts(tabContent).contains("宏观经济与债券市场展望")));
    }
}

/*
 * Opens the add-post page from a deep link and clicks the image chooser. Instead of running a
 * picker, it answers the recorded request with one freshly written JPEG path. It then checks that
 * the grid shows exactly one tile, with a nonzero height, whose bottom lies inside the window.
 * Robolectric's ShadowActivity records the started intent, and receiveResult delivers the result
 * back as if the picker had returned.
 */
package la.xinghui.hailuo.ui.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.AppRun;

/** A topic's new post (the link TopicViewModel sends): photos picked for it show under the text. */
@RunWith(RobolectricTestRunner.class)
public class TopicAddPostActivityTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Before
    public void signedIn() {
        AppRun.signIn();
        AppRun.bindOwnServices();
    }

    @Test
    public void aPickedPhotoShowsUnderTheText() throws IOException {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://topic.example/add_post?topicId=topic10817"))
                .setPackage(AppRun.app().getPackageName());
        Activity post = AppRun.start(AppRun.resolved(link));
        post.findViewById(R.id.choose_images).performClick();
        // Holds the intent that the chooser click started; receiveResult needs this same intent to
        // match the result to the pending request.
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        File photo = new File(AppRun.app().getCacheDir(), "topic-photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 300×200 JPEG at quality 90, so the picked path points at a decodable
            // image file.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The result carries the picked path list under extra_result_items, together with
        // RESULT_OK.
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_items", picked));
        // Gives the grid 300 ms to bind and lay out the tile before it is measured.
        AppRun.run(300);

        RecyclerView grid = post.findViewById(R.id.recyclerView);
        View tile = grid.getChildAt(0);
        assertEquals(1, grid.getChildCount());
        int[] at = new int[2];
        tile.getLocationInWindow(at);
        // The tile's bottom, y plus height, must not pass the decor height; for example, a
        // 200-high tile at y=500 needs a decor at least 700 high. The failure message prints both
        // numbers.
        assertTrue("tile " + tile.getHeight() + " high at y=" + at[1], tile.getHeight() > 0 && grid.getHeight() >= tile.getHeight()
                && at[1] + tile.getHeight() <= post.getWindow().getDecorView().getHeight());
    }
}

/*
 * Opens a team page through its link and follows three flows from it: approving a pending
 * application, posting a photo to the album, and deleting a photo in the browser. The user is
 * signed in before each test, and openTeam waits for the team name to show. The test itself starts
 * each screen the team page launches, from the recorded intent, and hands results back through the
 * shadow's receiveResult. The order is therefore: click, read the intent, start it, act, return
 * the result. The server's recorded writes confirm each request.
 */
package la.xinghui.hailuo.ui.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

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
import la.xinghui.hailuo.stub.rest.RestStandIn;
import la.xinghui.hailuo.ui.team.photo.TeamPhotoBrowseActivity;
import la.xinghui.hailuo.ui.team.upload.TeamPhotoPostActivity;
import la.xinghui.hailuo.ui.team.verify.OrgTeamInVerifedActivity;

/** Organisation teams: the team page by its link, approving an application, posting photos to the album. */
@RunWith(RobolectricTestRunner.class)
public class OrgTeamDetailActivityTest {
    private static RestStandIn server;

    @BeforeClass
    public static void standIn() {
        server = AppRun.server();
    }

    @Before
    public void signedIn() {
        AppRun.signIn();
        AppRun.bindOwnServices();
    }

    /** The team page as the team link of a user's page opens it (ContactDetailActivity.onTeamTagClick). */
    private static Activity openTeam() {
        // Limits the link to the app's package and resolves its component through the package
        // manager before starting it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://app.example/team_detail?teamId=t1"))
                .setPackage(AppRun.app().getPackageName());
        link.setComponent(link.resolveActivity(AppRun.app().getPackageManager()));
        Activity team = AppRun.start(link);
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(team.getWindow().getDecorView()).contains("固定收益研究团队")));
        return team;
    }

    @Test
    public void approvingAnApplicationSendsItAndKeepsTheRowUntilAllHaveApproved() {
        Activity team = openTeam();
        team.findViewById(R.id.x7f0a0cbf).performClick(); // the pending-applications row
        Intent verify = AppRun.nextStarted(team);
        assertEquals(OrgTeamInVerifedActivity.class.getName(), verify.getComponent().getClassName());
        Activity applications = AppRun.start(verify);
        View root = applications.getWindow().getDecorView();
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(root).contains("黄敏")));

        // The name's parent is treated as the row, so the approve button is searched for only
        // inside that application's row.
        View row = (View) AppRun.viewWithText(root, "黄敏").getParent();
        AppRun.viewWithText(row, "通过").performClick();
        assertTrue(AppRun.runUntil(5000, () -> server.writes().stream()
                .anyMatch(w -> w.path.endsWith("team/approve") && "u2001".equals(w.fields.get("userId")))));
        // One of two approvals: the row stays, shows 1/2 and no longer offers to approve.
        assertTrue(AppRun.runUntil(3000, () -> AppRun.texts(root).contains("1/2")));
        assertTrue(AppRun.texts(root).contains("黄敏"));
    }

    @Test
    public void photosPickedForTheAlbumArePostedAndAddedToIt() throws IOException {
        Activity team = openTeam();
        RecyclerView album = team.findViewById(R.id.x7f0a0264); // the cover and album grid
        // The item count before posting; once the result comes back it must be exactly one higher.
        int shown = album.getAdapter().getItemCount();
        team.findViewById(R.id.x7f0a0cd3).performClick(); // the upload button
        ShadowActivity.IntentForResult postRequest = shadowOf(team).getNextStartedActivityForResult();
        assertEquals(TeamPhotoPostActivity.class.getName(), postRequest.intent.getComponent().getClassName());
        Activity post = AppRun.start(postRequest.intent);

        RecyclerView grid = post.findViewById(R.id.recycler_view);
        AppRun.run(200);
        // The add tile is the last attached child of the grid.
        grid.getChildAt(grid.getChildCount() - 1).performClick(); // the add tile
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        assertNotNull(pick);
        // Writes a real 300×200 JPEG to the cache directory so the post screen gets a readable
        // file path. The try-with-resources closes the stream before the path is used.
        File photo = new File(AppRun.app().getCacheDir(), "team-photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The picker's reply is a string list under extra_result_items holding that single path.
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_items", picked));
        ((EditText) post.findViewById(R.id.edit_content)).setText("新的团队照片");
        AppRun.viewWithText(post.getWindow().getDecorView(), post.getString(R.string.x7f110384)).performClick(); // publish
        assertTrue(AppRun.runUntil(5000, post::isFinishing));
        assertTrue(server.writes().stream().anyMatch(w -> w.path.endsWith("team/album/add") && w.toString().contains("新的团队照片")));

        // Returns the post screen's own result code and intent to the team page, which is then
        // expected to add the photo to the album.
        shadowOf(team).receiveResult(postRequest.intent, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        AppRun.run(300);
        assertEquals(shown + 1, album.getAdapter().getItemCount());
    }

    @Test
    public void deletingAnAlbumPhotoShowsTheNextPhotosDescription() {
        Activity team = openTeam();
        RecyclerView album = team.findViewById(R.id.x7f0a0264); // the cover and album grid
        assertTrue(AppRun.runUntil(5000, () -> album.getChildCount() > 2));
        album.getChildAt(1).performClick(); // the first photo, after the cover
        Intent browse = AppRun.nextStarted(team);
        assertEquals(TeamPhotoBrowseActivity.class.getName(), browse.getComponent().getClassName());
        Parcel handedOver = Parcel.obtain(); // the system hands the photos over as a copy, not as the album's list
        // Writes the intent into the parcel and rewinds to position 0 before reading a copy back.
        // The parcel is recycled once the copy exists.
        browse.writeToParcel(handedOver, 0);
        handedOver.setDataPosition(0);
        Activity photos = AppRun.start(Intent.CREATOR.createFromParcel(handedOver));
        handedOver.recycle();
        View root = photos.getWindow().getDecorView();
        assertTrue(AppRun.texts(root).contains("年度策略会合影"));

        AppRun.viewWithText(root, photos.getString(R.string.delete)).performClick();
        // Confirming the dialog sends the delete write. The browser must then show the next
        // photo's description and no longer the deleted one's.
        AppRun.viewWithText(AppRun.latestDialog().getWindow().getDecorView(), photos.getString(R.string.confirm)).performClick();
        assertTrue(AppRun.runUntil(5000, () -> server.writes().stream().anyMatch(w -> w.path.endsWith("team/album/delete"))));
        AppRun.run(300);
        assertTrue(AppRun.texts(root).contains("团队周会"));
        assertFalse(AppRun.texts(root).contains("年度策略会合影"));
    }
}

/*
 * Covers two verification uploads under Robolectric: a business card chosen from the album inside
 * the scanner screen, and a student card that needs an outside and an inside photo. Activity
 * results are passed by hand with ShadowActivity. The test reads the intent an activity started
 * for a result, builds the reply and delivers it with receiveResult. Uploads are checked through
 * the writes the server object recorded, matched by path suffix, so counts taken before and after
 * an action show whether anything was sent. Photos are one-color JPEGs made by writePhoto.
 */
package la.xinghui.hailuo.ui.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.stub.rest.RestStandIn;
import la.xinghui.hailuo.ui.profile.ReVerifiedCardActivity;
import la.xinghui.hailuo.ui.profile.UserCardStatusDisplayActivity;

/** Card and student verification: card upload through the scanner's album pick, and the student card pair. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardUploadVerifyActivityTest {
    /**
     * Kept from AppRun.server() so the tests can read the write requests it recorded.
     */
    private static RestStandIn server;

    @BeforeClass
    public static void standIn() {
        server = AppRun.server();
    }

    @Before
    public void signedIn() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        // Camera and storage permissions are granted up front, so no screen stops on a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static long writes(String path) {
        // Counts every recorded write whose path ends with the suffix, over the whole run. Tests
        // therefore compare with a count taken earlier, or use a path no earlier test sends.
        return server.writes().stream().filter(w -> w.path.endsWith(path)).count();
    }

    private static void writePhoto(OutputStream out, int color) throws IOException {
        // A 400 by 300 ARGB bitmap filled with one color is enough for the app to decode and show
        // a picture.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The stream is closed here, so callers hand it over and must not use it again.
        out.close();
    }

    @Test
    public void cardPickedInTheScannerIsUploadedAndTheStatusOpens() throws IOException {
        Activity reVerify = AppRun.start(ReVerifiedCardActivity.class);
        // The re-verify button opens a dialog, and that dialog's button then starts the upload
        // screen.
        reVerify.findViewById(R.id.re_verfied_btn).performClick();
        Dialog dialog = AppRun.latestDialog();
        dialog.findViewById(R.id.x7f0a041c).performClick(); // the dialog's verify button
        Activity upload = AppRun.start(AppRun.nextStarted(reVerify));
        assertEquals(CardUploadVerifyActivity.class, upload.getClass());

        upload.findViewById(R.id.fr_card_upload_verify_area).performClick();
        // The upload area starts the scanner for a result; the request is kept so its intent can
        // be matched when the scanner's result is delivered back.
        ShadowActivity.IntentForResult scanRequest = shadowOf(upload).getNextStartedActivityForResult();
        Activity scan = AppRun.start(scanRequest.intent);
        scan.findViewById(R.id.btn_card_scan_start).performClick();
        scan.findViewById(R.id.btn_card_scanner_pick_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        // The album pick goes out as a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        File picked = new File(AppRun.app().getCacheDir(), "picked-card.jpg");
        writePhoto(new FileOutputStream(picked), 0xff3366cc);
        // The reply's data is a file URI to the JPEG just written, as an album pick would return.
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The scanner finishes by itself after handling the image and must report RESULT_OK.
        assertTrue(AppRun.runUntil(5000, scan::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

        // The scanner's own result intent is passed on to the upload screen against the original
        // request.
        shadowOf(upload).receiveResult(scanRequest.intent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        upload.findViewById(R.id.btn_card_upload_verify_next_step).performClick();
        assertTrue(AppRun.runUntil(5000, upload::isFinishing));
        // The card update write must carry a file part; the check looks only at the text of the
        // write's string form.
        assertTrue(server.writes().stream().anyMatch(w -> w.path.endsWith("users/vcard/update") && w.toString().contains("file=file")));
        assertEquals(UserCardStatusDisplayActivity.class.getName(), AppRun.nextStarted(upload).getComponent().getClassName());
    }

    @Test
    public void submittingWithoutACardOnlyAsksForOne() {
        // The upload screen is started directly with CARD_ENTRY_TYPE 3 and no card picked.
        Activity upload = AppRun.start(new Intent(AppRun.app(), CardUploadVerifyActivity.class).putExtra("CARD_ENTRY_TYPE", 3));
        long before = writes("users/vcard/update");
        upload.findViewById(R.id.btn_card_upload_verify_next_step).performClick();
        AppRun.run(300);
        assertEquals("请点击拍摄或者从相册中选择名片", ShadowToast.getTextOfLatestToast());
        // The write count is unchanged and the screen stays open, so submitting with no card only
        // shows the toast.
        assertEquals(before, writes("users/vcard/update"));
        assertFalse(upload.isFinishing());
    }

    @Test
    public void studentCardNeedsBothPhotosThenUploadsThemJoined() throws IOException {
        // A camera app to answer the capture intent (the host has no camera).
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        // The filter needs CATEGORY_DEFAULT so that an implicit capture intent resolves to the
        // registered component.
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(AppRun.app().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(AppRun.app().getPackageManager()).addIntentFilterForActivity(camera, capture);

        Activity student = AppRun.start(new Intent(AppRun.app(), StudentVerifyActivity.class).putExtra("CARD_ENTRY_TYPE", 1));
        shoot(student, R.id.rl_student_id_outside, 0xff3366cc);
        student.findViewById(R.id.btn_submit).performClick();
        AppRun.run(100);
        // Only the outside photo is taken, so submit asks for the inside one and no identity write
        // is sent.
        assertEquals("请上传学生证内页照", ShadowToast.getTextOfLatestToast());
        assertEquals(0, writes("users/student/identity"));

        shoot(student, R.id.rl_student_id_inside, 0xffcc6633);
        student.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppRun.runUntil(5000, student::isFinishing));
        // Exactly one identity write follows, so both photos go up in a single request.
        assertEquals(1, writes("users/student/identity"));
        assertEquals(UserCardStatusDisplayActivity.class.getName(), AppRun.nextStarted(student).getComponent().getClassName());
    }

    /**
     * Fakes a camera capture. It clicks the area, takes the capture intent and writes a JPEG to
     * the EXTRA_OUTPUT URI the app supplied. It then replies RESULT_OK with an empty intent, since
     * the photo is already at that URI, and waits up to five seconds for the area's preview to
     * become visible.
     */
    private static void shoot(Activity student, int area, int color) throws IOException {
        student.findViewById(area).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(student).getNextStartedActivityForResult();
        assertNotNull(capture);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(AppRun.app().getContentResolver().openOutputStream(output), color);
        shadowOf(student).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        // Only the outside area maps to the outside preview; any other area id is treated as the
        // inside one.
        int shown = area == R.id.rl_student_id_outside ? R.id.iv_student_id_outside : R.id.iv_student_id_inside;
        assertTrue(AppRun.runUntil(5000, () -> student.findViewById(shown).getVisibility() == android.view.View.VISIBLE));
    }
}

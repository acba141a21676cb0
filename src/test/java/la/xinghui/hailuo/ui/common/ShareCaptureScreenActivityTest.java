/*
 * Checks the screen-capture share screen. The test writes a plain JPEG into the app cache as the
 * captured page and starts ShareCaptureScreenActivity with the title, share URL and file path
 * extras. It waits for the QR image to hold a bitmap, then taps 下一步 and expects a dialog in which
 * wechatSessionLayout is shown.
 */
package la.xinghui.hailuo.ui.common;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;

/**
 * Screen-capture share (started as the topic screens start it): the captured page with a QR
 * code of the share URL; "下一步" captures the card and offers it through the share board.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareCaptureScreenActivityTest {

    @BeforeClass
    public static void standIn() {
        // The server is prepared once, before the test signs in and binds the app's services.
        AppRun.server();
    }

    @Test
    public void capturedPageGetsAQrCodeAndGoesToTheShareBoard() throws IOException {
        AppRun.signIn();
        AppRun.bindOwnServices();
        // The file must exist before the activity starts because its path goes in as
        // FILE_PATH_KEY; a 360 by 640 ARGB bitmap filled with one colour and saved as JPEG at
        // quality 80 gives a readable image.
        File shot = new File(AppRun.app().getCacheDir(), "screenshot_1.jpg");
        Bitmap page = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.rgb(200, 220, 240));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            page.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        Activity capture = AppRun.start(new Intent(AppRun.app(), ShareCaptureScreenActivity.class)
                .putExtra("SHARE_TTILE_KEY", "可转债投资实务")
                .putExtra("SHARE_URL_KEY", "http://www.service.example/p/1")
                .putExtra("FILE_PATH_KEY", shot.getPath()));
        ImageView qrCode = capture.findViewById(R.id.qrCodeImg);
        // The QR code is produced asynchronously, so the screen is captured only once the
        // ImageView holds a BitmapDrawable.
        assertTrue(AppRun.runUntil(5000, () -> qrCode.getDrawable() instanceof BitmapDrawable));
        AppRun.capture(capture, "job26-capture");

        // The button is found by its 下一步 text rather than by an id.
        AppRun.viewWithText(capture.getWindow().getDecorView(), "下一步").performClick();
        assertTrue(AppRun.runUntil(5000, () -> AppRun.latestDialog() != null));
        assertTrue(AppRun.latestDialog().findViewById(R.id.wechatSessionLayout).isShown());
    }
}

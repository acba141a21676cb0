package la.xinghui.hailuo.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.js.JsHandler;

/**
 * PDF viewer: a page's viewPdf downloads the file from the stand-in and opens the viewer. The
 * renderer (pdfium) is native and absent here: the viewer fails the load the way the app leaves a load
 * error (logged by PDFView, the screen stays with its back button).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfViewerActivityTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Test
    public void pageOpensTheDownloadedPdfAndTheViewerSurvivesTheMissingRenderer() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Activity web = AppRun.start(AppRun.resolved(AppRun.openFromMineTab(R.id.setting_my_host_lectures)));
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.x7f0a0d56)).getChildAt(0);
        JsHandler bridge = (JsHandler) shadowOf(page).getJavascriptInterface("control");
        String call = "[\"" + AppRun.server().baseUrl() + "/img/brochure.pdf\"]";
        bridge.funcCall("viewPdf", call);
        Intent[] next = new Intent[1];
        assertTrue(AppRun.runUntil(5000, () -> (next[0] = AppRun.nextStarted(web)) != null));
        File pdf = new File(next[0].getStringExtra("FILE_PATH"));
        assertTrue(pdf.isFile());

        Activity viewer = AppRun.start(next[0]);
        AppRun.run(1500);
        AppRun.capture(viewer, "job26-pdf-viewer");
        PDFView pdfView = viewer.findViewById(R.id.pdfView);
        assertNotNull(pdfView);
        assertEquals(0, pdfView.getPageCount());
        assertFalse(viewer.isFinishing());
        viewer.findViewById(R.id.backBtn).performClick();
        assertTrue(viewer.isFinishing());

        // The second time the cached file opens at once, without a download.
        bridge.funcCall("viewPdf", call);
        AppRun.run(300);
        assertEquals(pdf.getPath(), AppRun.nextStarted(web).getStringExtra("FILE_PATH"));
    }

    @Test
    public void aMissingPdfOpensNoViewer() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Activity web = AppRun.start(AppRun.resolved(AppRun.openFromMineTab(R.id.setting_my_host_lectures)));
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.x7f0a0d56)).getChildAt(0);
        JsHandler bridge = (JsHandler) shadowOf(page).getJavascriptInterface("control");
        // The stand-in answers 404 with an error body: the download fails instead of opening it as the PDF.
        bridge.funcCall("viewPdf", "[\"" + AppRun.server().baseUrl() + "/img/missing.pdf\"]");
        assertFalse(AppRun.runUntil(3000, () -> AppRun.nextStarted(web) != null));
    }
}

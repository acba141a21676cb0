/*
 * Shows a local PDF file full screen: start puts the file path into the launching intent, and
 * onCreate reads it back and, when present, loads the file into a PDFView that scrolls vertically
 * and fits pages to width. The back button finishes the activity, and onDestroy recycles the
 * viewer.
 */
package la.xinghui.hailuo.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.avoscloud.leanchatlib.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;

import la.xinghui.hailuo.ui.base.BaseActivity;

public class PdfViewerActivity extends BaseActivity {

  private PDFView pdfView;
  private View backButton;
  private String filePath;

  private void onBackClick(View view) {
    finish();
  }

  private void loadPdf() {
    PDFView.Configurator configurator = pdfView.fromFile(new File(filePath));
    configurator.enableSwipe(true);
    configurator.defaultPage(0);
    configurator.swipeHorizontal(false);
    configurator.pageFitPolicy(FitPolicy.WIDTH);
    configurator.load();
  }

  public static void start(Context context, String filePath) {
    Intent intent = new Intent(context, PdfViewerActivity.class);
    // The key must match the one read in onCreate; a null path opens an empty viewer because
    // loading is then skipped.
    intent.putExtra("FILE_PATH", filePath);
    context.startActivity(intent);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Assigned before super.onCreate so the value is already in place while the base class's
    // creation step runs.
    autoBindService = false;
    super.onCreate(savedInstanceState);
    setContentView(com.avoscloud.leanchatlib.R.layout.activity_pdf_viewer);

    backButton = findViewById(R.id.backBtn);
    backButton.setOnClickListener(this::onBackClick);
    FrameLayout frameLayout = (FrameLayout) findViewById(com.avoscloud.leanchatlib.R.id.frameLayout);
    pdfView = (PDFView) findViewById(com.avoscloud.leanchatlib.R.id.pdfView);

    filePath = getIntent().getStringExtra("FILE_PATH");
    if (filePath != null) {
      loadPdf();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Frees the PDFView's rendering resources once the activity is gone.
    pdfView.recycle();
  }

  /**
   * The empty body replaces the base hook, so this screen applies no portrait lock of its own.
   */
  @Override
  @SuppressLint("SourceLockedOrientationActivity")
  protected void lockPortrait() {
  }
}

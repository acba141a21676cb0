/*
 * Shows one image full screen, using a path and a url read from queryParams, and closes on a tap
 * on the photo with no exit animation.
 */
package la.xinghui.hailuo.ui.chat;

import android.os.Bundle;
import android.view.View;

import com.avoscloud.leanchatlib.utils.PhotoUtils;
import com.obleto.imageselector.view.photodraweeview.OnPhotoTapListener;
import com.obleto.imageselector.view.photodraweeview.PhotoDraweeView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.base.BaseActivity;

public class ImageBrowserActivity extends BaseActivity {
  private PhotoDraweeView photoView;
  private String path;
  private String url;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.chat_image_brower_layout);
    photoView = (PhotoDraweeView) findViewById(R.id.imageView);
    // Must run before the display call so that path and url are filled. Both stay null when there
    // is no intent.
    initArguments();
    PhotoUtils.displayImageCacheElseNetwork(this, photoView, path, url);
    photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
      @Override
      public void onPhotoTap(View view, float x, float y) {
        finish();
      }
    });
  }

  private void initArguments() {
    if (getIntent() != null) {
      path = queryParams.get("path");
      url = queryParams.get("url");
    }
  }

  @Override
  public void finish() {
    super.finish();
    // Passing 0 for both animations removes the transition when the activity closes.
    overridePendingTransition(0, 0);
  }
}

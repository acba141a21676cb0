/*
 * An advertisement with its image and target url. displayOnImg sizes an image view to the usable
 * screen width, keeping the image's proportions, and opens url when the view is tapped.
 */
package la.xinghui.hailuo.entity.ui;

import android.content.Context;
import android.view.View;

import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class AdView {
  public String adId;
  public YJFile image;
  public String url;

  public void displayOnImg(final Context context, SimpleDraweeView v) {
    int imgWidth = image.getImageWidth();
    int imgHeight = image.getImageHeight();
    // Usable width is the screen width minus 30dp.
    int screenAvaiWidth = ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(30.0f);
    // With no known height the ratio cannot be computed, so the loader sizes the view from the
    // downloaded image's own proportions.
    if (imgHeight == 0) {
      FrescoImageLoader.displayImageWithOriginRatio(v, image.url, screenAvaiWidth);
    } else {
      // The height is the usable width divided by the aspect ratio: for 1000px of width and an
      // 800x400 image the ratio is 2.0, giving a height of 500.
      v.getLayoutParams().height = (int) (((float) screenAvaiWidth) / (imgWidth * 1.0f / imgHeight));
      v.setImageURI(image.url);
    }
    v.setOnClickListener(v1 -> openUrl(context, v1));
  }

  private void openUrl(Context context, View v) {
    SysUtils.sendUrlIntent(context, url);
  }
}

/*
 * Prepares images for display and upload. compressImage reads a photo file, caps its longer side
 * at 3000 pixels and rewrites it as JPEG, and recycle frees the bitmaps it used. The display
 * helpers show a local file when one exists and a URL otherwise. The controller builders give
 * Fresco drawee views an avatar request, either resized from a URL or the bundled default. The
 * methods share no state and can be called in any order.
 */
package com.avoscloud.leanchatlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.avoscloud.leanchatlib.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obleto.imageselector.view.photodraweeview.PhotoDraweeView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtils {
  /**
   * 压缩图片，边长超过 3000 时先采样再按比例缩放，以 JPEG 写入目标路径
   */
  public static String compressImage(String srcPath, String desPath) {
    final int maxSize = 3000;
    BitmapFactory.Options options = new BitmapFactory.Options();
    int inSample = 1;
    // This first pass only reads the dimensions, so no pixel memory is allocated for a huge
    // source.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(srcPath, options);
    if (options.outWidth > maxSize || options.outHeight > maxSize) {
      // The sample factor is the larger of the two ceiling ratios. For a 7000x4000 photo, ratioW
      // is 3 and ratioH is 2, so inSample becomes 3.
      int ratioW = (int) Math.ceil(options.outWidth * 1.0 / maxSize);
      int ratioH = (int) Math.ceil(options.outHeight * 1.0 / maxSize);
      inSample = Math.max(ratioW, ratioH);
    }
    options.inJustDecodeBounds = false;
    options.inSampleSize = inSample;
    Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
    int nh = bitmap.getHeight();
    int nw = bitmap.getWidth();
    // The decoder may round the sample down to a power of two, so the 7000x4000 photo with sample
    // 3 can come back as 3500x2000. This second check then scales it to 3000x1714, keeping the
    // aspect ratio.
    if (nw > maxSize || nh > maxSize) {
      if (nw > nh) {
        nh = (int) (nh * maxSize * 1.0 / nw);
        nw = maxSize;
      } else {
        nw = (int) (nw * maxSize * 1.0 / nh);
        nh = maxSize;
      }
    }
    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, nw, nh, false);
    FileOutputStream fos = null;
    try {
      // If the destination can't be opened, the error is only logged and desPath is still
      // returned, so callers can't tell from the result whether a file was written.
      fos = new FileOutputStream(desPath);
      scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
    } catch (FileNotFoundException e) {
      LogUtils.logException(e);
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // Both bitmaps are freed before returning, so the caller gets only the path.
    recycle(scaledBitmap);
    recycle(bitmap);
    return desPath;
  }

  public static void recycle(Bitmap bitmap) {
    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
    }
    // A collection request runs on every call, even when the bitmap was null or already recycled.
    System.gc();
  }

  public static void displayImageCacheElseNetwork(SimpleDraweeView imageView, String path,
          String url) {
    // A null or missing local path falls back to the network URL.
    if (path == null || !new File(path).exists()) {
      FrescoImageLoader.displayImage(imageView, url);
    } else {
      FrescoImageLoader.displayImage(imageView, "file:///" + path);
    }
  }

  public static void displayImageCacheElseNetwork(final Context context, final PhotoDraweeView draweeView, String path, String url) {
    if (path == null || !new File(path).exists()) {
      // With no local file and a null url, the view is left unchanged.
      if (url != null) {
        draweeView.setPhotoUri(Uri.parse(url));
      }
    } else {
      draweeView.setPhotoUri(Uri.parse("file:///" + path));
    }
  }

  public static DraweeController getAvatarController(String url, int width, int height) {
    // The resize options make the pipeline decode the avatar near the requested width and height
    // instead of at full size.
    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setResizeOptions(new ResizeOptions(width, height)).build();
    return Fresco.newDraweeControllerBuilder()
            .setImageRequest(imageRequest)
            .build();
  }

  public static DraweeController getUserAvatarController() {
    ImageRequest imageRequest =
            ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_avatar).build();
    return Fresco.newDraweeControllerBuilder()
            .setImageRequest(imageRequest)
            .setAutoPlayAnimations(false)
            .build();
  }
}

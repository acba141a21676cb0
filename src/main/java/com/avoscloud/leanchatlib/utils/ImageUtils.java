/*
 * Static bitmap helpers for the chat screens: drawing views into bitmaps, composing bitmaps
 * (frames, background colors, header and footer bands, two stacked images), encoding and saving
 * them, rounded pressed-state backgrounds, and decoding files scaled down. The scaling path runs
 * compressImage, then getScaledBitmap, then calculateInSampleSize. A bounds-only decode reads the
 * size, a power-of-two sampled decode gets close to the target, and an exact scale finishes it.
 * getViewBitmap lays out a view that has no size yet before handing it to captureScreenByDraw. The
 * class keeps no state between calls.
 */
package com.avoscloud.leanchatlib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ScrollView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

  /** Writes bitmap as a JPEG of the given quality; null when it could not be written. */
  public static File saveBitmapFile(Bitmap bitmap, String path, int quality) {
    // Missing parent directories are created first; if that fails, opening the stream throws an
    // IOException (FileNotFoundException) and null is returned.
    File file = new File(path);
    File parent = file.getParentFile();
    if (parent != null && !parent.exists()) {
      parent.mkdirs();
    }
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
      out.flush();
      return file;
    } catch (IOException e) {
      LogUtils.logException(e);
      return null;
    }
  }

  /** Draws the view as it is laid out now into a new bitmap. */
  public static Bitmap captureScreenByDraw(View view) {
    // Math.max(1, ...) keeps createBitmap from being given a zero size, which it rejects, so a
    // view that has not been laid out yields a 1x1 bitmap.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
        Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    // The background, or white when there is none, is painted under the view so its transparent
    // areas get a fill.
    Drawable bg = view.getBackground();
    if (bg != null) {
      bg.draw(canvas);
    } else {
      canvas.drawColor(Color.WHITE);
    }
    view.draw(canvas);
    return bitmap;
  }

  /** Measures and lays out a view that may not be attached yet, then draws it. */
  public static Bitmap getViewBitmap(View view) {
    // A view with no size yet is measured UNSPECIFIED, which is its natural size, and laid out at
    // the origin; a view that already has a size is drawn as it is.
    if (view.getWidth() <= 0 || view.getHeight() <= 0) {
      view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
    return captureScreenByDraw(view);
  }

  /** The whole content of the scroll view, also the part scrolled out of sight. */
  public static Bitmap getScrollViewBitmap(ScrollView scrollView) {
    // The children's heights are summed because the scroll view's own height is only the visible
    // part; a ScrollView holds a single child, so this is that child's full height.
    int height = 0;
    for (int i = 0; i < scrollView.getChildCount(); i++) {
      height += scrollView.getChildAt(i).getHeight();
    }
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, scrollView.getWidth()), Math.max(1, height),
        Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.WHITE);
    scrollView.draw(canvas);
    return bitmap;
  }

  public static Bitmap getBitmapFromFilePath(String path) {
    // A null or empty path and a missing file both give null before decoding; decodeFile can still
    // return null for a file it cannot decode.
    if (TextUtils.isEmpty(path) || !new File(path).exists()) {
      return null;
    }
    return BitmapFactory.decodeFile(path);
  }

  public static String bitmapToBase64(Bitmap bitmap) {
    if (bitmap == null) {
      return null;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Always JPEG at quality 100, so any alpha is dropped; NO_WRAP gives a single line with no
    // line breaks.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
  }

  /** A rounded background of one color, darker while pressed. */
  public static StateListDrawable getStateListDrawable(int normalColor, int pressedColor, float radius) {
    StateListDrawable drawable = new StateListDrawable();
    // The pressed state goes first because StateListDrawable uses the first matching entry, and
    // the empty state set matches every state.
    drawable.addState(new int[]{android.R.attr.state_pressed}, getBackgroundDrawable(pressedColor, radius));
    drawable.addState(new int[]{}, getBackgroundDrawable(normalColor, radius));
    return drawable;
  }

  public static GradientDrawable getBackgroundDrawable(int color, float radius) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(color);
    drawable.setCornerRadius(radius);
    return drawable;
  }

  /** A copy of bitmap with a border of frameWidth pixels in frameColor around it. */
  public static Bitmap addFrame(Bitmap bitmap, int frameWidth, int frameColor) {
    // For example, a 100x50 bitmap with frameWidth 4 becomes 108x58, filled with frameColor, with
    // the source drawn at (4,4).
    Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + frameWidth * 2,
        bitmap.getHeight() + frameWidth * 2, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(result);
    canvas.drawColor(frameColor);
    canvas.drawBitmap(bitmap, frameWidth, frameWidth, null);
    return result;
  }

  /** bitmap drawn over a solid color, so transparent parts take that color. */
  public static Bitmap addBgColorToBitmap(Bitmap bitmap, int color) {
    Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(result);
    canvas.drawColor(color);
    canvas.drawBitmap(bitmap, 0, 0, null);
    return result;
  }

  /**
   * A white band of headerHeight with the title centred, the bitmap, then a white band of
   * footerHeight.
   */
  public static Bitmap joinHeaderAndFooter(Activity activity, Bitmap bitmap, int headerHeight,
                                           int footerHeight, String title) {
    int width = bitmap.getWidth();
    Bitmap result = Bitmap.createBitmap(width, headerHeight + bitmap.getHeight() + footerHeight,
        Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(result);
    canvas.drawColor(Color.WHITE);
    // The title is drawn only when it is non-empty and there is a header band to hold it.
    if (!TextUtils.isEmpty(title) && headerHeight > 0) {
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setColor(Color.BLACK);
      paint.setTextSize(PixelUtils.sp2px(17));
      paint.setTextAlign(Paint.Align.CENTER);
      String text = title;
      // This leaves 16 dp on each side; a longer title is cut with breakText so the text plus
      // "..." fits.
      float maxWidth = width - PixelUtils.dp2px(32);
      if (paint.measureText(text) > maxWidth) {
        int count = paint.breakText(text, true, maxWidth - paint.measureText("..."), null);
        text = text.substring(0, count) + "...";
      }
      Paint.FontMetrics fm = paint.getFontMetrics();
      // Ascent is negative and descent positive, so subtracting their mean centres the text
      // vertically. For example, with ascent -16, descent 4 and headerHeight 100, the baseline is
      // 50 + 6 = 56.
      float baseline = headerHeight / 2f - (fm.ascent + fm.descent) / 2f;
      canvas.drawText(text, width / 2f, baseline, paint);
    }
    // The footer band needs no drawing: it stays as the white fill below the bitmap.
    canvas.drawBitmap(bitmap, 0, headerHeight, null);
    return result;
  }

  /** first above second, gap pixels of white between them, both centred. */
  public static Bitmap joinTwoImgs(Bitmap first, Bitmap second, int gap) {
    // The narrower image is shifted by half the width difference; for example, widths 200 and 150
    // put the second image at x = 25.
    int width = Math.max(first.getWidth(), second.getWidth());
    Bitmap result = Bitmap.createBitmap(width, first.getHeight() + gap + second.getHeight(),
        Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(result);
    canvas.drawColor(Color.WHITE);
    canvas.drawBitmap(first, (width - first.getWidth()) / 2f, 0, null);
    canvas.drawBitmap(second, (width - second.getWidth()) / 2f, first.getHeight() + gap, null);
    return result;
  }

  /** The largest power of two that keeps both sides at or above the requested size. */
  public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    // Example: a 4000x3000 image asked for at 1000x750 gives halves of 2000x1500. Sample 1 passes
    // and doubles to 2; 1000>=1000 and 750>=750 pass and it doubles to 4; 500 fails, so the result
    // is 4, which decodes at 1000x750.
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;
    if (height > reqHeight || width > reqWidth) {
      final int halfHeight = height / 2;
      final int halfWidth = width / 2;
      while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
        inSampleSize *= 2;
      }
    }
    return inSampleSize;
  }

  public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
    // Any multiple of 360, including 0 and -360, returns the input bitmap itself, not a copy.
    if (bitmap == null || degree % 360 == 0) {
      return bitmap;
    }
    Matrix matrix = new Matrix();
    matrix.postRotate(degree);
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }

  public static String getImageCacheDir(Context context) {
    // getExternalCacheDir returns null when shared storage is unavailable; the internal cache is
    // then used instead.
    File dir = context.getExternalCacheDir();
    if (dir == null) {
      dir = context.getCacheDir();
    }
    File imageDir = new File(dir, "images");
    if (!imageDir.exists()) {
      imageDir.mkdirs();
    }
    return imageDir.getAbsolutePath();
  }

  /** Decodes the file scaled down to fit within maxWidth x maxHeight, keeping its aspect. */
  public static Bitmap getScaledBitmap(Context context, String filePath, float maxWidth, float maxHeight) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // The first pass fills only outWidth and outHeight; a file that cannot be read leaves them at
    // or below 0, and null is returned.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(filePath, options);
    int width = options.outWidth;
    int height = options.outHeight;
    if (width <= 0 || height <= 0) {
      return null;
    }
    // The scale is capped at 1, so small images are never enlarged. For example, 4000x3000 fitted
    // into 1280x1280 gives min(0.32, 0.4267) = 0.32, a target of 1280x960.
    float scale = Math.min(1f, Math.min(maxWidth / width, maxHeight / height));
    int targetWidth = Math.max(1, Math.round(width * scale));
    int targetHeight = Math.max(1, Math.round(height * scale));
    // For that target the sample size is 2, giving a 2000x1500 decode, which the last step then
    // scales down to the exact target.
    options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);
    options.inJustDecodeBounds = false;
    Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
    if (bitmap == null) {
      return null;
    }
    // The decode is scaled again only when the sampled size does not already match the target
    // exactly.
    if (bitmap.getWidth() != targetWidth || bitmap.getHeight() != targetHeight) {
      bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
    }
    return bitmap;
  }

  /** Scales the image into a new file in destinationDir, named after the source file. */
  public static File compressImage(Context context, String filePath, float maxWidth, float maxHeight,
                                   Bitmap.CompressFormat compressFormat, int quality,
                                   String destinationDir) {
    Bitmap bitmap = getScaledBitmap(context, filePath, maxWidth, maxHeight);
    if (bitmap == null) {
      // When the file cannot be decoded, the original path is returned as a File instead of null.
      return new File(filePath);
    }
    File dir = new File(destinationDir);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    String name = new File(filePath).getName();
    int dot = name.lastIndexOf('.');
    // The extension follows the format: PNG gives .png, JPEG gives .jpg, and any other format
    // gives .webp.
    String ext = compressFormat == Bitmap.CompressFormat.PNG ? ".png"
        : compressFormat == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
    // dot > 0 keeps a name that starts with a dot, such as .nomedia, whole; for example,
    // photo.jpeg compressed to PNG becomes photo.png. An existing file of that name is
    // overwritten.
    File out = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + ext);
    try (FileOutputStream fos = new FileOutputStream(out)) {
      bitmap.compress(compressFormat, quality, fos);
      fos.flush();
    } catch (IOException e) {
      LogUtils.logException(e);
      // A failed write also falls back to the source file.
      return new File(filePath);
    }
    return out;
  }

  /** The image compressed with the shared Compressor defaults. */
  public static File getCompressedImgFile(Context context, String filePath) {
    return Compressor.getDefault(context).compressToFile(filePath);
  }
}

/*
 * Loading is lazy: onAttach starts at most one Fresco fetch at a time and delivers the result on
 * the UI thread. The span then keeps the bitmap and invalidates whichever view is attached at that
 * moment. getSize reserves space in the text layout before any image exists, and draw paints
 * nothing until the bitmap has arrived.
 */
package com.avoscloud.leanchatlib.view.richtext;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.View;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * An image from a url drawn in place of the text it covers, width x height pixels, centred on the
 * line; optionally cut round. The image is fetched when the DraweeTextView showing the span is
 * attached, and the view is redrawn when it arrives.
 */
public class DraweeSpan extends ReplacementSpan {
  private final String url;
  private final int width;
  private final int height;
  private final boolean round;
  /**
   * Once this is set, later onAttach calls do not fetch again.
   */
  private Bitmap bitmap;
  private View attachedView;
  /**
   * This is non-null while a fetch is running or has succeeded. It is cleared on failure so that
   * the next attach retries.
   */
  private DataSource<CloseableReference<CloseableImage>> dataSource;
  private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

  private DraweeSpan(Builder builder) {
    this.url = builder.url;
    this.width = builder.width;
    this.height = builder.height;
    this.round = builder.round;
  }

  void onAttach(View view) {
    attachedView = view;
    // The view is recorded before this check, so a fetch still pending can redraw the newest view.
    if (bitmap != null || dataSource != null || TextUtils.isEmpty(url)) {
      return;
    }
    dataSource = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(Uri.parse(url)), null);
    // The immediate UI-thread executor runs the callbacks on the main thread, the same thread that
    // calls draw, so bitmap and attachedView are not touched from a worker thread.
    dataSource.subscribe(new BaseBitmapDataSubscriber() {
      @Override
      protected void onNewResultImpl(Bitmap result) {
        if (result != null) {
          // The result is stored even when no view is attached; it is then painted on the next
          // draw.
          bitmap = Bitmap.createBitmap(result);
          if (attachedView != null) {
            attachedView.invalidate();
          }
        }
      }

      @Override
      protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
        // Dropping the failed source lets a later onAttach start a new fetch.
        dataSource = null;
      }
    }, UiThreadImmediateExecutorService.getInstance());
  }

  void onDetach() {
    // Only the view reference is forgotten; a running fetch continues and its bitmap is still
    // stored.
    attachedView = null;
  }

  @Override
  public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
    // fm is null when only the width is wanted; otherwise the line's metrics are adjusted to the
    // image.
    if (fm != null) {
      Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
      int fontHeight = pfm.descent - pfm.ascent;
      // Extra height is split around the font's own extent, with any odd pixel going below. For
      // example, ascent -28, descent 8 and height 51 give an extra of 7, so ascent becomes -35 and
      // descent 16.
      if (height > fontHeight) {
        int extra = (height - fontHeight) / 2;
        fm.ascent = pfm.ascent - extra;
        fm.descent = pfm.descent + (height - fontHeight - extra);
      } else {
        fm.ascent = pfm.ascent;
        fm.descent = pfm.descent;
      }
      // top and bottom are made equal to ascent and descent, so the line box is exactly that tall.
      fm.top = fm.ascent;
      fm.bottom = fm.descent;
    }
    // The advance is always the configured width, even before the image loads, so the text does
    // not reflow when it arrives.
    return width;
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                   int bottom, Paint paint) {
    if (bitmap == null) {
      return;
    }
    // The image is centred in the line box; for example top 0, bottom 51 and height 51 give an
    // imageTop of 0.
    float imageTop = top + (bottom - top - height) / 2f;
    RectF dst = new RectF(x, imageTop, x + width, imageTop + height);
    if (round) {
      BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      Matrix matrix = new Matrix();
      // FILL stretches the whole bitmap onto dst without keeping its aspect ratio. The oval drawn
      // with this shader is a circle only when width equals height.
      matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), dst, Matrix.ScaleToFit.FILL);
      shader.setLocalMatrix(matrix);
      bitmapPaint.setShader(shader);
      canvas.drawOval(dst, bitmapPaint);
      // The shader is cleared so the shared paint keeps no bitmap between draws.
      bitmapPaint.setShader(null);
    } else {
      // A null source rectangle draws the whole bitmap scaled into dst.
      canvas.drawBitmap(bitmap, null, dst, bitmapPaint);
    }
  }

  public static class Builder {
    private final String url;
    /**
     * The default size is 100 x 100 pixels.
     */
    private int width = 100;
    private int height = 100;
    private boolean round = false;

    public Builder(String url) {
      this.url = url;
    }

    public Builder setLayout(int width, int height) {
      this.width = width;
      this.height = height;
      return this;
    }

    public Builder setRound(boolean round) {
      this.round = round;
      return this;
    }

    public DraweeSpan build() {
      return new DraweeSpan(this);
    }
  }
}

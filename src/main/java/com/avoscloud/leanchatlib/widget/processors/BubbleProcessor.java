/*
 * Fresco postprocessor that turns a decoded image into a chat-bubble bitmap: a rounded rectangle
 * with a small triangular tail on the left or right edge. process hands the source to
 * makeBubbleBitmap. That method settles the target size, clamps it with getProperSize, and builds
 * the outline into mPath. It then scales the source and draws it clipped to that path. The outline
 * must be built before the two-argument makeBubbleBitmap runs, because that method reads mPath.
 */
package com.avoscloud.leanchatlib.widget.processors;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class BubbleProcessor extends BasePostprocessor {

  public static final int RIGHT = 0;
  public static final int LEFT = 1;

  /**
   * Zero in either field means the size is derived from the first source bitmap; that derived size
   * is then stored and reused on later calls.
   */
  private int mWidth, mHeight;
  private Paint mPaint;
  private Path mPath;
  private float mVertexX = PixelUtils.dp2px(6); //三角尖处X坐标
  private float mVertexY = PixelUtils.dp2px(15);//三角尖处Y坐标
  private float mRadius = PixelUtils.dp2px(4);  //半径
  /**
   * Bounds for the longer side of the output, enforced in getProperSize.
   */
  private float mMaxDimension = PixelUtils.dp2px(120);
  private float mMinDimension = PixelUtils.dp2px(60);
  private float mHemlineLength = PixelUtils.dp2px(10); //三角尖底边长度
  private int mOrientationMode = LEFT;//方向

  public BubbleProcessor(int orientationMode, int w, int h) {
    this.mWidth = w;
    this.mHeight = h;
    this.mOrientationMode = orientationMode;
  }

  @Override
  public com.facebook.common.references.CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
    // The factory's reference is always closed in finally, so the caller receives only its own
    // clone.
    com.facebook.common.references.CloseableReference<Bitmap> bitmapReference = null;
    try {
      Bitmap bubbleBitmap = makeBubbleBitmap(sourceBitmap);
      bitmapReference = bitmapFactory.createBitmap(bubbleBitmap);
      return com.facebook.common.references.CloseableReference.cloneOrNull(bitmapReference);
    } finally {
      com.facebook.common.references.CloseableReference.closeSafely(bitmapReference);
    }
  }

  private Bitmap makeBubbleBitmap(Bitmap sourceBitmap) {
    // Fits the source aspect ratio into a 120dp box; a 300x200 source becomes 120dp wide and 80dp
    // high.
    if (0 == mWidth || 0 == mHeight) {
      mWidth = sourceBitmap.getWidth();
      mHeight = sourceBitmap.getHeight();
      int maxWH = PixelUtils.dp2px(120);
      if (mWidth > mHeight) {
        mHeight = (int) (maxWH * (mHeight * 1.0 / mWidth));
        mWidth = maxWH;
      } else {
        mWidth = (int) (maxWH * (mWidth * 1.0 / mHeight));
        mHeight = maxWH;
      }
    }

    // The chosen size is also the size of the outline path and of the output bitmap.
    int[] size = getProperSize(mWidth, mHeight);
    int width = size[0];
    int height = size[1];
    if (this.mOrientationMode == LEFT) {
      drawLeftPath(width, height);
    } else if (this.mOrientationMode == RIGHT) {
      drawRightPath(width, height);
    } else {
      throw new IllegalArgumentException("OrientationMode is illegal.");
    }
    return makeBubbleBitmap(sourceBitmap, width, height);
  }

  private void drawLeftPath(int width, int height) {
    mPath = new Path();
    RectF rect = new RectF();

    //画三角尖
    float point = mHemlineLength / 2;
    // The tail tip sits at x=0, height mVertexY, with its base mHemlineLength tall on the line
    // x=mVertexX; the body therefore starts at mVertexX, leaving a transparent strip beside it.
    mPath.moveTo(mVertexX, mVertexY + point);
    mPath.lineTo(0, mVertexY);
    mPath.lineTo(mVertexX, mVertexY - point);
    mPath.lineTo(mVertexX, mRadius);//三角尖上方的线

    //画左上角
    float diameter = 2 * mRadius;
    rect.left = mVertexX;
    rect.top = 0;
    rect.right = mVertexX + diameter;
    rect.bottom = diameter;
    // arcTo joins the current point to the arc start with a straight line, so every corner
    // connects without an explicit lineTo.
    mPath.arcTo(rect, 180, 90);

    //画上边
    mPath.lineTo(width - mRadius, 0);

    //画右上角
    rect.left = width - diameter;
    rect.top = 0;
    rect.right = width;
    rect.bottom = diameter;
    mPath.arcTo(rect, 270, 90);

    //画右边
    mPath.lineTo(width, height - mRadius);

    //画右下角
    rect.left = width - diameter;
    rect.top = height - diameter;
    rect.right = width;
    rect.bottom = height;
    mPath.arcTo(rect, 0, 90);

    //画下边
    mPath.lineTo(mVertexX + mRadius, height);

    //画左下角
    rect.left = mVertexX;
    rect.top = height - diameter;
    rect.right = mVertexX + diameter;
    rect.bottom = height;
    // close draws the final segment from the bottom-left corner up to the tail's starting point.
    mPath.arcTo(rect, 90, 90);

    //画三角尖下方线
    mPath.close();
  }

  private void drawRightPath(int width, int height) {
    mPath = new Path();
    RectF rect = new RectF();

    //画三角尖
    float point = mHemlineLength / 2;
    // Mirror of drawLeftPath: the tail tip is at x=width, and the body ends at width-mVertexX.
    mPath.moveTo(width - mVertexX, mVertexY + point);
    mPath.lineTo(width, mVertexY);
    mPath.lineTo(width - mVertexX, mVertexY - point);
    mPath.lineTo(width - mVertexX, mRadius);

    //画右上角
    float diameter = 2 * mRadius;
    rect.left = width - mVertexX - diameter;
    rect.top = 0;
    rect.right = width - mVertexX;
    rect.bottom = diameter;
    // Negative sweeps trace the arcs counterclockwise because this outline runs in the opposite
    // direction, from right to left along the top.
    mPath.arcTo(rect, 0, -90);

    //画上边
    mPath.lineTo(mRadius, 0);

    //画左上角
    rect.left = 0;
    rect.top = 0;
    rect.right = diameter;
    rect.bottom = diameter;
    mPath.arcTo(rect, 270, -90);

    //画左边
    mPath.lineTo(0, height - mRadius);

    //画左下角
    rect.left = 0;
    rect.top = height - diameter;
    rect.right = diameter;
    rect.bottom = height;
    mPath.arcTo(rect, 180, -90);

    //画下边
    mPath.lineTo(width - mRadius, height);

    //画右下角
    rect.left = width - mVertexX - diameter;
    rect.top = height - diameter;
    rect.right = width - mVertexX;
    rect.bottom = height;
    mPath.arcTo(rect, 90, -90);

    //画三角尖下方线
    mPath.close();
  }

  private Bitmap makeBubbleBitmap(Bitmap sourceBitmap, int width, int height) {
    // Scaling straight to the clamped size can stretch the image slightly, because the sizes were
    // truncated to ints.
    sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, true);
    Bitmap bubbleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bubbleBitmap);
    // Pixels outside the path are never painted, so they keep the transparent value the ARGB_8888
    // bitmap is created with.
    canvas.clipPath(mPath);
    canvas.drawBitmap(sourceBitmap, 0, 0, mPaint);
    return bubbleBitmap;
  }

  /**
   * Clamps the longer side into [mMinDimension, mMaxDimension] and scales the other side by the
   * same ratio with integer division. For example, 400x100 with a 240px maximum gives 240x60; a
   * square counts as tall.
   */
  private int[] getProperSize(int oldWidth, int oldHeight) {
    int newW, newH;
    if (oldWidth > oldHeight) {
      if (oldWidth > mMaxDimension) {
        newW = (int) mMaxDimension;
        newH = newW * oldHeight / oldWidth;
      } else if (oldWidth < mMinDimension) {
        newW = (int) mMinDimension;
        newH = newW * oldHeight / oldWidth;
      } else {
        newW = oldWidth;
        newH = oldHeight;
      }
    } else {
      if (oldHeight > mMaxDimension) {
        newH = (int) mMaxDimension;
        newW = newH * oldWidth / oldHeight;
      } else if (oldHeight < mMinDimension) {
        newH = (int) mMinDimension;
        newW = newH * oldWidth / oldHeight;
      } else {
        newW = oldWidth;
        newH = oldHeight;
      }
    }

    return new int[]{newW, newH};
  }

}

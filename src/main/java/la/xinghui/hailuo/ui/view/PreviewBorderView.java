/*
 * Paints a camera-style frame on a transparent surface placed above other windows. When the
 * surface is created, its size and aspect ratio are recorded and a worker thread draws once. The
 * drawing clears a rectangle inset from the edges and adds two short lines at each of the
 * rectangle's corners. Destroying the surface interrupts that thread.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.avoscloud.leanchatlib.utils.PixelUtils;

import la.xinghui.ptr_lib.util.DensityUtils;

public class PreviewBorderView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
  private Paint borderPaint;
  private Paint cornerPaint;
  private SurfaceHolder surfaceHolder;
  private Thread drawThread;   // 绘画线程 

  /**
   * Holds the canvas locked by drawBorder. It is kept as a field so the finally block can unlock
   * and post it.
   */
  private Canvas canvas;
  private int screenWidth;
  private int screenHeight;

  /**
   * Width divided by height, set in surfaceCreated before the thread that reads it is started.
   */
  private float ratio;

  public PreviewBorderView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PreviewBorderView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
    initSurface();
  }

  private void initAttributes(Context context, AttributeSet attrs) {
  }

  private void drawBorder() {
    try {
      canvas = surfaceHolder.lockCanvas();
      int len = PixelUtils.dp2px(15);
      int left = len;
      // The top inset is the side inset divided by the aspect ratio. For a 1080 x 1920 surface the
      // ratio is 0.5625, so a 45 px side inset gives a top inset of 80 px.
      int top = (int) (left / ratio);
      int right = screenWidth - left;
      int bottom = screenHeight - top;
      Log.e("TAG", "mScreenW:" + screenWidth + " mScreenH:"+screenHeight);

      RectF oval = new RectF(left, top, right, bottom);
      // borderPaint uses CLEAR, so this rectangle erases pixels rather than painting them.
      canvas.drawRect(oval, borderPaint);

      int stroke = PixelUtils.dp2px(30);
      canvas.drawLine(left, top, left + stroke, top, cornerPaint);
      canvas.drawLine(left, top, left, top + stroke, cornerPaint);

      canvas.drawLine(screenWidth-left, top, screenWidth - left - stroke, top, cornerPaint);
      canvas.drawLine(screenWidth-left, top, screenWidth - left, top + stroke, cornerPaint);

      canvas.drawLine(left, screenHeight-top, left + stroke, screenHeight - top, cornerPaint);
      canvas.drawLine(left, screenHeight-top, left, screenHeight - top - stroke, cornerPaint);

      canvas.drawLine(screenWidth-left, screenHeight-top, screenWidth - left - stroke, screenHeight - top, cornerPaint);
      canvas.drawLine(screenWidth-left, screenHeight-top, screenWidth - left, screenHeight - top - stroke, cornerPaint);

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Unlocking and posting happen only when a canvas was obtained. If lockCanvas returned null,
      // the drawing throws, the exception is logged, and nothing is posted.
      if (canvas != null) surfaceHolder.unlockCanvasAndPost(canvas);// 绘制结束后解锁显示在屏幕上
    }
  }

  private void initSurface() {
    surfaceHolder = getHolder();
    surfaceHolder.addCallback(this);// 加入surfaceView回调 
    surfaceHolder.setFormat(PixelFormat.TRANSPARENT);// 透明格式
    setZOrderOnTop(true);// 将SurfaceView放在顶层显示 

    borderPaint = new Paint();
    borderPaint.setAntiAlias(true);
    borderPaint.setColor(Color.WHITE);
    borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

    cornerPaint = new Paint();
    cornerPaint.setColor(Color.WHITE);
    cornerPaint.setStrokeWidth(DensityUtils.dp2px(1.5f));
    setKeepScreenOn(true);// 保持屏幕长亮 
  }

  @Override public void surfaceCreated(SurfaceHolder surfaceHolder) {
    // Dimensions are read here because the view has been sized by the time its surface exists.
    screenWidth = this.getWidth();
    screenHeight = this.getHeight();
    ratio = (float) screenWidth / (1.0f * screenHeight);
    drawThread = new Thread(this);
    drawThread.start();

  }

  @Override public void run() {
    drawBorder();
  }

  @Override public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
  }

  @Override public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    try {
      drawThread.interrupt();
      drawThread = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}

package com.avoscloud.leanchatlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.avoscloud.leanchatlib.utils.PixelUtils;

/**
 * A ring around the record button that fills clockwise from the top as progress goes to max.
 */
public class CircularProgressBar extends View {
  private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF oval = new RectF();
  private int max = 100;
  private int progress;

  public CircularProgressBar(Context context) {
    this(context, null);
  }

  public CircularProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    float stroke = PixelUtils.dp2px(3);
    backgroundPaint.setStyle(Paint.Style.STROKE);
    backgroundPaint.setStrokeWidth(stroke);
    backgroundPaint.setColor(Color.parseColor("#FFE5E5E5"));
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeWidth(stroke);
    progressPaint.setColor(Color.parseColor("#FF4A90E2"));
  }

  /** Width of the ring in pixels. */
  public void setCircleWidth(float width) {
    backgroundPaint.setStrokeWidth(width);
    progressPaint.setStrokeWidth(width);
    invalidate();
  }

  /** Color of the filled part of the ring. */
  public void setPrimaryColor(int color) {
    progressPaint.setColor(color);
    invalidate();
  }

  /** Color of the unfilled part of the ring (the view's own background stays as it is). */
  @Override
  public void setBackgroundColor(int color) {
    backgroundPaint.setColor(color);
    invalidate();
  }

  public void setMax(int max) {
    this.max = Math.max(1, max);
    invalidate();
  }

  public void setProgress(int progress) {
    this.progress = Math.max(0, Math.min(max, progress));
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float half = progressPaint.getStrokeWidth() / 2;
    oval.set(half, half, getWidth() - half, getHeight() - half);
    canvas.drawOval(oval, backgroundPaint);
    canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
  }
}

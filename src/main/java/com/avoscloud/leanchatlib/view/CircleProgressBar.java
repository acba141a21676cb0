/*
 * A fixed-size ring view: a faint full circle is drawn as the track, and a round-capped arc is
 * drawn over it, growing with progress. setProgress and setProgressColor store their value and
 * invalidate, and onDraw builds the geometry from the current size each time.
 */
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
 * A ring that fills clockwise from the top as progress goes from 0 to 100.
 */
public class CircleProgressBar extends View {
  private static final int MAX = 100;
  private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF oval = new RectF();
  private int progress;

  public CircleProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    float stroke = PixelUtils.dp2px(2);
    backgroundPaint.setStyle(Paint.Style.STROKE);
    backgroundPaint.setStrokeWidth(stroke);
    backgroundPaint.setColor(Color.parseColor("#33000000"));
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeWidth(stroke);
    progressPaint.setStrokeCap(Paint.Cap.ROUND);
    progressPaint.setColor(Color.parseColor("#FF4A90E2"));
  }

  public void setProgress(int progress) {
    // Out-of-range values are clamped, so 150 draws a full ring and -5 draws none.
    this.progress = Math.max(0, Math.min(MAX, progress));
    invalidate();
  }

  public void setProgressColor(int color) {
    progressPaint.setColor(color);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Insetting by half the stroke keeps the ring inside the view; the progress stroke is used for
    // both paints since they share one width.
    float half = progressPaint.getStrokeWidth() / 2;
    oval.set(half, half, getWidth() - half, getHeight() - half);
    canvas.drawOval(oval, backgroundPaint);
    // -90 degrees starts at the top; progress 25 gives a sweep of 360 * 25 / 100 = 90 degrees, a
    // quarter ring.
    canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
  }
}

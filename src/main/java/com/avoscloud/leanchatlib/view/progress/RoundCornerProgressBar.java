/*
 * onDraw paints a full-size rounded track and then a second rounded rectangle over its left part
 * for the fill. setProgress stores the value and schedules that redraw.
 */
package com.avoscloud.leanchatlib.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar with fully rounded ends, filled from the left as progress goes from 0 to 100.
 */
public class RoundCornerProgressBar extends View {
  private static final float MAX = 100f;
  private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * One RectF is reused by every draw, so onDraw allocates nothing.
   */
  private final RectF rect = new RectF();
  private float progress;

  public RoundCornerProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    backgroundPaint.setColor(Color.parseColor("#FFEEEEEE"));
    progressPaint.setColor(Color.parseColor("#FF4A90E2"));
  }

  public void setProgress(float progress) {
    // Values are held to 0..100: 130 draws a full bar and -5 draws only the track.
    this.progress = Math.max(0, Math.min(MAX, progress));
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // A radius of half the height turns both ends into semicircles.
    float radius = getHeight() / 2f;
    rect.set(0, 0, getWidth(), getHeight());
    canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
    if (progress > 0) {
      // The fill is never narrower than the bar is tall, so a small value still shows as a round
      // cap. For example, width 200, height 10 and progress 2 give 4 pixels, which is raised to
      // 10.
      rect.right = Math.max(getHeight(), getWidth() * progress / MAX);
      canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
  }
}

package com.avoscloud.leanchatlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.avoscloud.leanchatlib.utils.PixelUtils;

import java.util.LinkedList;

/**
 * A sound wave of the recording: each receive adds a bar for one voice level sample on the right
 * and the older bars move left; init clears it.
 */
public class VisualizerView extends View {
  /** Levels come as 10 * ln(amplitude), so about 0 to 104. */
  private static final float MAX_LEVEL = 104f;

  private final LinkedList<Integer> levels = new LinkedList<>();
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final int barWidth = PixelUtils.dp2px(2);
  private final int barGap = PixelUtils.dp2px(2);

  public VisualizerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(Color.parseColor("#FF4A90E2"));
  }

  public void init() {
    levels.clear();
    invalidate();
  }

  public void receive(int level) {
    levels.addLast(Math.max(0, level));
    int maxBars = Math.max(1, getWidth() / (barWidth + barGap));
    while (levels.size() > maxBars) {
      levels.removeFirst();
    }
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int height = getHeight();
    float centerY = height / 2f;
    float x = getWidth() - barWidth;
    for (int i = levels.size() - 1; i >= 0 && x >= 0; i--) {
      float barHeight = Math.max(barWidth, Math.min(1f, levels.get(i) / MAX_LEVEL) * height);
      canvas.drawRect(x, centerY - barHeight / 2, x + barWidth, centerY + barHeight / 2, paint);
      x -= barWidth + barGap;
    }
  }
}

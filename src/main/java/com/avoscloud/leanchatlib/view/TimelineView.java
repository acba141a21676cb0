package com.avoscloud.leanchatlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.avoscloud.leanchatlib.utils.PixelUtils;

/**
 * A vertical timeline beside a list row: a line through the row with a dot near its top. The
 * first row's line starts at the dot.
 */
public class TimelineView extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final int dotRadius = PixelUtils.dp2px(3);
  private final int dotTop = PixelUtils.dp2px(14);
  private final int lineWidth = Math.max(1, PixelUtils.dp2px(1));
  private int position;

  public TimelineView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(Color.parseColor("#FFDDDDDD"));
  }

  /** position is the row's index; 0 starts the line at the dot. */
  public void initLine(int position) {
    this.position = position;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float cx = getWidth() / 2f;
    float lineTop = position == 0 ? dotTop + dotRadius : 0;
    canvas.drawRect(cx - lineWidth / 2f, lineTop, cx + lineWidth / 2f, getHeight(), paint);
    canvas.drawCircle(cx, dotTop + dotRadius, dotRadius, paint);
  }
}

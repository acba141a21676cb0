package com.avoscloud.leanchatlib.widget.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.avoscloud.leanchatlib.utils.PixelUtils;

/**
 * A RelativeLayout for the bubble of a chat message: its background and children are drawn
 * inside a rounded rectangle.
 */
public class BubbleRelativeLayout extends RelativeLayout {
  private final Path clipPath = new Path();
  private final RectF bounds = new RectF();
  private final float radius = PixelUtils.dp2px(6);

  public BubbleRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void draw(Canvas canvas) {
    bounds.set(0, 0, getWidth(), getHeight());
    clipPath.reset();
    clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    canvas.save();
    canvas.clipPath(clipPath);
    super.draw(canvas);
    canvas.restore();
  }
}

/*
 * Clips the image's drawing to a rounded rectangle with 6dp corners that covers the whole view.
 * Only the onDraw content is clipped: View.draw paints the background before onDraw, so the
 * background keeps square corners.
 */
package com.avoscloud.leanchatlib.widget.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.avoscloud.leanchatlib.utils.PixelUtils;

/**
 * An ImageView for chat pictures, drawn inside a bubble with rounded corners.
 */
public class BubbleImageView extends AppCompatImageView {
  private final Path clipPath = new Path();
  private final RectF bounds = new RectF();
  private final float radius = PixelUtils.dp2px(6);

  public BubbleImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BubbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The path is rebuilt on every draw, so a change of size is picked up without a size callback.
    bounds.set(0, 0, getWidth(), getHeight());
    clipPath.reset();
    clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    // Save and restore keep the clip from reaching anything drawn after the image, such as
    // foreground or scrollbars.
    canvas.save();
    canvas.clipPath(clipPath);
    super.onDraw(canvas);
    canvas.restore();
  }
}

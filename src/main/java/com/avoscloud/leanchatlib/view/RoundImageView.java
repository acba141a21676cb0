/*
 * Clips the whole draw pass, background and image, to an oval fitted to the view bounds.
 */
package com.avoscloud.leanchatlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView drawn inside a circle (an oval when not square), background included.
 */
public class RoundImageView extends AppCompatImageView {
  private final Path clipPath = new Path();

  public RoundImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void draw(Canvas canvas) {
    // Reset first so ovals from earlier draws, perhaps at another size, do not pile up in the
    // path.
    clipPath.reset();
    clipPath.addOval(0, 0, getWidth(), getHeight(), Path.Direction.CW);
    // Save and restore confine the clip to this view's drawing.
    canvas.save();
    canvas.clipPath(clipPath);
    super.draw(canvas);
    canvas.restore();
  }
}

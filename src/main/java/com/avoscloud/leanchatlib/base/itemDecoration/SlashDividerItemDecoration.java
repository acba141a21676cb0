/*
 * Draws a short slanted stroke in the gap between each pair of neighbouring items in a
 * RecyclerView, and reserves that gap by insetting every item on both sides. The constructor fixes
 * the stroke paint, the angle and the gap width. onDraw reuses one Path, rotating the canvas about
 * each gap's centre before drawing and undoing the rotation afterwards.
 */
package com.avoscloud.leanchatlib.base.itemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.utils.PixelUtils;

/**
 * 带间隔的斜线分割线
 */
public class SlashDividerItemDecoration extends RecyclerView.ItemDecoration {
  private final Paint paint = new Paint();
  private final Path path;
  private final float angle, spacing;

  /**
   * @param color color
   * @param width width
   * @param angle angle
   * @param spacing spacing
   */
  public SlashDividerItemDecoration(Context context,
                                    @ColorInt int color, float width, float angle, float spacing) {
    paint.setColor(color);
    paint.setStrokeWidth(width);
    paint.setStyle(Paint.Style.STROKE);
    path = new Path();

    this.angle = angle;
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    // Half the spacing on each side makes a full spacing-wide gap between neighbours, e.g. spacing
    // 20 px gives 10 + 10; the int cast drops any fraction.
    outRect.set((int) (spacing / 2), 0, (int) (spacing / 2), 0);
  }

  @Override
  public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    final int childCount = parent.getChildCount();
    final float top = parent.getPaddingTop();
    final float bottom = parent.getHeight() - parent.getPaddingBottom();

    float lineHalfHeight = PixelUtils.dp2px(5.0f);

    // Stopping at childCount - 1 draws strokes only between visible children, never after the last
    // one.
    for (int i = 0; i < childCount - 1; i++) {
      final View child = parent.getChildAt(i);

      // Simplifies to getRight() + spacing / 2, the centre of the gap between this child and the
      // next.
      float x = (child.getRight() + (child.getRight() + spacing)) / 2;
      float y = (top + bottom) / 2;

      path.reset();
      // Before rotation the stroke spans the gap minus lineHalfHeight at each end and drops by 2 ×
      // lineHalfHeight from left to right, centred on (x, y).
      path.moveTo(x - spacing / 2 + lineHalfHeight, y - lineHalfHeight);
      path.lineTo(x + spacing / 2 - lineHalfHeight, y + lineHalfHeight);
      c.rotate(angle, x, y);
      c.drawPath(path, paint);
      // Rotating back restores the canvas so the next gap, and anything drawn later, is not
      // tilted.
      c.rotate(-angle, x, y);
    }
  }
}

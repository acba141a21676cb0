/*
 * Draws one rounded stick per page in a centred row, with the stick at curIndex wider and darker.
 * contentWidth() is shared by measuring and drawing, so the row that is measured is the row that
 * is drawn. setTotalCount changes the width and so asks for a new layout. setCurIndex only
 * redraws, because the width formula always counts exactly one wide stick.
 */
package com.avoscloud.leanchatlib.view.viewpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.avoscloud.leanchatlib.utils.PixelUtils;

/**
 * A page indicator of short rounded sticks in a row, the current page's stick longer and darker.
 */
public class YStickIndicator extends View {
  private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF rect = new RectF();
  private final int stickWidth = PixelUtils.dp2px(6);
  private final int selectedWidth = PixelUtils.dp2px(12);
  private final int stickHeight = PixelUtils.dp2px(3);
  private final int gap = PixelUtils.dp2px(4);
  private int totalCount;
  private int curIndex;

  public YStickIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    normalPaint.setColor(Color.parseColor("#FFDDDDDD"));
    selectedPaint.setColor(Color.parseColor("#FF999999"));
  }

  public void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
    // Pulls a stale index back to the first page; with a count of 0 the index also becomes 0.
    if (curIndex >= totalCount) {
      curIndex = 0;
    }
    // The measured width depends on the count, so the parent must measure again before the redraw.
    requestLayout();
    invalidate();
  }

  public void setCurIndex(int curIndex) {
    this.curIndex = curIndex;
    invalidate();
  }

  private int contentWidth() {
    if (totalCount <= 0) {
      return 0;
    }
    // For 3 pages: 2 * (6 + 4) + 12 = 32dp, which is two short sticks each with its gap, plus one
    // wide stick with no trailing gap.
    return (totalCount - 1) * (stickWidth + gap) + selectedWidth;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = contentWidth() + getPaddingLeft() + getPaddingRight();
    int height = stickHeight + getPaddingTop() + getPaddingBottom();
    // resolveSize keeps the wanted size unless the parent's spec is exact or smaller.
    setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Centres the row horizontally; if the view is narrower than the row, x is negative and the
    // ends are cut off.
    float x = (getWidth() - contentWidth()) / 2f;
    float top = (getHeight() - stickHeight) / 2f;
    // A radius of half the height gives the sticks fully round ends.
    float radius = stickHeight / 2f;
    for (int i = 0; i < totalCount; i++) {
      int width = i == curIndex ? selectedWidth : stickWidth;
      rect.set(x, top, x + width, top + stickHeight);
      canvas.drawRoundRect(rect, radius, radius, i == curIndex ? selectedPaint : normalPaint);
      x += width + gap;
    }
  }
}

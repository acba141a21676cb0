/*
 * Measures and lays out children in one row, each shifted left by overlapWidth against the one
 * before. GONE children are skipped in both passes, so they take no space.
 */
package com.avoscloud.leanchatlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of avatars from left to right, each one overlapping the one before by overlapWidth
 * pixels; later children are drawn over earlier ones.
 */
public class RtcUsersAvatarsLayout extends ViewGroup {
  /**
   * Stays 0 unless a subclass sets it, which puts the children side by side with no overlap.
   */
  protected int overlapWidth;

  public RtcUsersAvatarsLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = 0;
    int height = 0;
    int visible = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      width += child.getMeasuredWidth();
      height = Math.max(height, child.getMeasuredHeight());
      visible++;
    }
    if (visible > 1) {
      // Three visible 40px avatars with overlapWidth 10 measure 120 - 10 * 2 = 100px wide.
      width -= overlapWidth * (visible - 1);
    }
    width += getPaddingLeft() + getPaddingRight();
    height += getPaddingTop() + getPaddingBottom();
    // resolveSize lets the parent's spec cap or fix this wanted size.
    setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int left = getPaddingLeft();
    int top = getPaddingTop();
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
      // The next child starts overlapWidth before this one ends, matching the width worked out in
      // onMeasure.
      left += child.getMeasuredWidth() - overlapWidth;
    }
  }
}

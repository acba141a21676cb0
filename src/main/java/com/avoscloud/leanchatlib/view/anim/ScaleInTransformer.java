/*
 * Scales ViewPager2 pages down toward 0.9 as they move off centre, pivoting each page on its inner
 * edge so neighbours shrink toward the middle.
 */
package com.avoscloud.leanchatlib.view.anim;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Makes the previous and next items scaled in from the sides.
 */

public class ScaleInTransformer implements ViewPager2.PageTransformer {

  public static final float DEFAULT_MIN_SCALE = 0.9f;
  public static final float DEFAULT_CENTER = 0.5f;

  private float mMinScale = DEFAULT_MIN_SCALE;

  @Override
  public void transformPage(@NonNull View page, float position) {
    int pageWidth = page.getWidth();
    int pageHeight = page.getHeight();

    page.setPivotX(pageWidth >> 1);
    page.setPivotY(pageHeight >> 1);

    // Far-off pages stay at minimum scale, pivoted on the edge facing the current page.
    if (position < -1) { // [-Infinity, -1)
      // This page is way off-screen to the left.
      page.setScaleX(mMinScale);
      page.setScaleY(mMinScale);
      page.setPivotX(pageWidth);
    } else if (position <= 1) { // [-1, 1]
      if (position < 0) {
        // Scale grows linearly from mMinScale at -1 to 1 at 0, e.g. position -0.5 gives
        // 0.5*0.1+0.9 = 0.95.
        float scaleX = (position + 1f) * (1f - mMinScale) + mMinScale;
        float scaleY = (position + 1f) * (1f - mMinScale) + mMinScale;
        page.setScaleX(scaleX);
        page.setScaleY(scaleY);
        page.setPivotX(pageWidth);
      } else {
        float scaleX = (1f - position) * (1f - mMinScale) + mMinScale;
        float scaleY = (1f - position) * (1f - mMinScale) + mMinScale;
        page.setScaleX(scaleX);
        page.setScaleY(scaleY);
        // Pivot slides from the centre at position 0 to the left edge at 1; at 0.5 it sits at a
        // quarter of the width.
        page.setPivotX(pageWidth * ((1f - position) * 0.5f));
      }
    } else {
      page.setPivotX(0f);
      page.setScaleX(mMinScale);
      page.setScaleY(mMinScale);
    }
  }
}

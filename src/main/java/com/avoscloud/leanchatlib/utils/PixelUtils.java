/*
 * Converts between dp, sp and pixels using the system display metrics, rounding to the nearest
 * whole value.
 */
package com.avoscloud.leanchatlib.utils;

import android.content.res.Resources;

public class PixelUtils {

  /**
   * System resources reflect the device display, not the app's own configuration or overrides.
   */
  private static Resources resources = Resources.getSystem();


  public static int dp2px(float dpValue) {
    final float scale = resources.getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds to the nearest value: 10 dp at density 2.75 gives 27.5 +
    // 0.5, which becomes 28.
    return (int) (dpValue * scale + 0.5f);
  }

  public static int px2dp(float pxValue) {
    final float scale = resources.getDisplayMetrics().density;
    return (int) (pxValue / scale + 0.5f);
  }

  public static int px2sp(float pxValue) {
    final float fontScale = resources.getDisplayMetrics().scaledDensity;
    return (int) (pxValue / fontScale + 0.5f);
  }

  public static int sp2px(float spValue) {
    final float fontScale = resources.getDisplayMetrics().scaledDensity;
    return (int) (spValue * fontScale + 0.5f);
  }
}

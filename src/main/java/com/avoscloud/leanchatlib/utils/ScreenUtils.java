package com.avoscloud.leanchatlib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.HapticFeedbackConstants;
import android.view.Surface;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;

public class ScreenUtils {

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }

  public static float getScreenDensity(Context context) {
    return context.getResources().getDisplayMetrics().density;
  }

  /**
   * Height of the status bar from the system dimen; 0 when the system does not declare it.
   */
  public static int getStatusHeight(Context context) {
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      return context.getResources().getDimensionPixelSize(resourceId);
    }
    return 0;
  }

  public static int getScreenHeightWithNoStatusBar(Context context) {
    return getScreenHeight(context) - getStatusHeight(context);
  }

  /**
   * The full display height, navigation bar (virtual keys) included.
   */
  public static int getHeightWithVirtualKey(Activity activity) {
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager wm = activity.getWindowManager();
    wm.getDefaultDisplay().getRealMetrics(dm);
    return dm.heightPixels;
  }

  /**
   * Degrees the back camera preview must turn to stand upright for the current display rotation.
   */
  public static int getPreviewDegree(Activity activity) {
    int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
    switch (rotation) {
      case Surface.ROTATION_0:
        return 90;
      case Surface.ROTATION_90:
        return 0;
      case Surface.ROTATION_180:
        return 270;
      case Surface.ROTATION_270:
        return 180;
      default:
        return 0;
    }
  }

  public static void performHapticFeedback(View view) {
    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
  }

  /**
   * Grows the touch area of view by expand pixels on each side, once the parent has laid it out.
   */
  public static void setTouchDelegate(final View view, final int expand) {
    final View parent = (View) view.getParent();
    parent.post(() -> {
      Rect rect = new Rect();
      view.getHitRect(rect);
      rect.left -= expand;
      rect.top -= expand;
      rect.right += expand;
      rect.bottom += expand;
      parent.setTouchDelegate(new TouchDelegate(rect, view));
    });
  }
}

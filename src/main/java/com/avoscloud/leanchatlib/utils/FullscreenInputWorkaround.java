package com.avoscloud.leanchatlib.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In a fullscreen window adjustResize has no effect, so the soft keyboard covers the input. This
 * follows the visible frame of the window and shrinks the content view to it while the keyboard
 * is up, then restores it.
 */
public class FullscreenInputWorkaround {
  private final View childOfContent;
  private final FrameLayout.LayoutParams frameLayoutParams;
  private final ViewTreeObserver.OnGlobalLayoutListener listener;
  private int usableHeightPrevious;

  public static FullscreenInputWorkaround assistActivity(Activity activity) {
    return new FullscreenInputWorkaround(activity);
  }

  private FullscreenInputWorkaround(Activity activity) {
    FrameLayout content = activity.findViewById(android.R.id.content);
    childOfContent = content.getChildAt(0);
    frameLayoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
    listener = this::possiblyResizeChildOfContent;
    childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(listener);
  }

  private void possiblyResizeChildOfContent() {
    int usableHeightNow = computeUsableHeight();
    if (usableHeightNow != usableHeightPrevious) {
      int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
      int heightDifference = usableHeightSansKeyboard - usableHeightNow;
      if (heightDifference > usableHeightSansKeyboard / 4) {
        // the keyboard is probably showing
        frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
      } else {
        frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
      }
      childOfContent.requestLayout();
      usableHeightPrevious = usableHeightNow;
    }
  }

  private int computeUsableHeight() {
    Rect r = new Rect();
    childOfContent.getWindowVisibleDisplayFrame(r);
    return r.bottom;
  }

  /**
   * Stops following the layout and gives the content its full height back.
   */
  public void finish() {
    childOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
    childOfContent.requestLayout();
  }
}

/*
 * The builder only collects settings, and create hands it to the private constructor, which reads
 * each value once; the width, height, animation, clipping and listener are fixed from then on. The
 * show methods return the instance, so creating and showing can be chained, for example
 * builder.create().showAsDropDown(anchor, 0, 0). dissmiss and isShowing pass straight through to
 * the wrapped PopupWindow.
 */
package com.avoscloud.leanchatlib.view.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow made by its PopupWindowBuilder: content view, size (wrap content unless given),
 * animation style, clipping and a dismiss listener. Touches outside it dismiss it. Its size is
 * known right after create, before it is shown.
 */
public class CustomPopWindow {
  private final PopupWindow popupWindow;
  private final int width;
  private final int height;

  private CustomPopWindow(PopupWindowBuilder builder) {
    View contentView = builder.contentView;
    int w = builder.width;
    int h = builder.height;
    // The content view is measured without limits only when a dimension is missing. A given
    // dimension still wins: size(300, 0) with content measuring 240 x 120 gives width 300 and
    // height 120.
    if (w <= 0 || h <= 0) {
      contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }
    this.width = w > 0 ? w : contentView.getMeasuredWidth();
    this.height = h > 0 ? h : contentView.getMeasuredHeight();
    // A missing dimension is passed as WRAP_CONTENT, not as the measured number, so the window
    // sizes itself when shown. The stored width and height keep the values measured at
    // construction.
    popupWindow = new PopupWindow(contentView,
        w > 0 ? w : ViewGroup.LayoutParams.WRAP_CONTENT,
        h > 0 ? h : ViewGroup.LayoutParams.WRAP_CONTENT);
    // -1 is the builder's default for "no style given", and in that case the window keeps its own
    // animation.
    if (builder.animationStyle != -1) {
      popupWindow.setAnimationStyle(builder.animationStyle);
    }
    popupWindow.setClippingEnabled(builder.clippingEnable);
    // Focusable and outside-touchable let a tap outside close the window. The transparent drawable
    // gives the window a background without painting over the content.
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    if (builder.onDismissListener != null) {
      popupWindow.setOnDismissListener(builder.onDismissListener);
    }
  }

  /**
   * This value is fixed at construction and does not follow later layout of the content.
   */
  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public boolean isShowing() {
    return popupWindow.isShowing();
  }

  public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
    popupWindow.showAsDropDown(anchor, xOff, yOff);
    return this;
  }

  public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
    popupWindow.showAtLocation(parent, gravity, x, y);
    return this;
  }

  public void dissmiss() {
    popupWindow.dismiss();
  }

  /**
   * Width and height default to 0, which means wrap content. setView must be called before create,
   * because the constructor measures and wraps the content view.
   */
  public static class PopupWindowBuilder {
    private View contentView;
    private int width;
    private int height;
    private int animationStyle = -1;
    /**
     * Clipping is on by default, which keeps the window within the screen.
     */
    private boolean clippingEnable = true;
    private PopupWindow.OnDismissListener onDismissListener;

    public PopupWindowBuilder(Context context) {
    }

    public PopupWindowBuilder setView(View contentView) {
      this.contentView = contentView;
      return this;
    }

    public PopupWindowBuilder size(int width, int height) {
      this.width = width;
      this.height = height;
      return this;
    }

    public PopupWindowBuilder setAnimationStyle(int animationStyle) {
      this.animationStyle = animationStyle;
      return this;
    }

    public PopupWindowBuilder setClippingEnable(boolean clippingEnable) {
      this.clippingEnable = clippingEnable;
      return this;
    }

    public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener onDismissListener) {
      this.onDismissListener = onDismissListener;
      return this;
    }

    public CustomPopWindow create() {
      return new CustomPopWindow(this);
    }
  }
}

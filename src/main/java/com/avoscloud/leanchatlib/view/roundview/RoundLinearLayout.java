/*
 * Solid colors and two-color gradients are forwarded to the RoundViewDelegate, which rebuilds the
 * background on every call.
 */
package com.avoscloud.leanchatlib.view.roundview;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/**
 * A LinearLayout with a rounded, solid or gradient background.
 */
public class RoundLinearLayout extends LinearLayout {
  private final RoundViewDelegate delegate;

  public RoundLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    delegate = new RoundViewDelegate(this);
  }

  public void setRv_backgroundColor(int backgroundColor) {
    delegate.setBackgroundColor(backgroundColor);
  }

  /**
   * The gradient uses the delegate's orientation, which is left to right unless changed. A later
   * setRv_backgroundColor removes the gradient again.
   */
  public void setGradientBgColor(int startColor, int endColor) {
    delegate.setGradientColors(startColor, endColor);
  }

}

package com.avoscloud.leanchatlib.view.roundview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A ConstraintLayout with a rounded, stroked, solid or gradient background.
 */
public class RoundConstrainLayout extends ConstraintLayout {
  private final RoundViewDelegate delegate;

  public RoundConstrainLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    delegate = new RoundViewDelegate(this);
  }

  public void setRv_backgroundColor(int backgroundColor) {
    delegate.setBackgroundColor(backgroundColor);
  }

  /** A solid background with a stroke of strokeWidth dp. */
  public void setRv_backgroundColor(int backgroundColor, float strokeWidth, int strokeColor) {
    delegate.setStrokeWidth(strokeWidth);
    delegate.setStrokeColor(strokeColor);
    delegate.setBackgroundColor(backgroundColor);
  }

  /** A stroke of strokeWidth dp. */
  public void setStroke(float strokeWidth, int strokeColor) {
    delegate.setStrokeWidth(strokeWidth);
    delegate.setStrokeColor(strokeColor);
  }

  /**
   * A gradient background, top to bottom when orientation is 1 and left to right otherwise, with
   * corners of cornerRadius pixels.
   */
  public void setGradientBgColor(int orientation, int startColor, int endColor, float cornerRadius) {
    delegate.setGradientOrientation(orientation);
    delegate.setCornerRadius(cornerRadius);
    delegate.setGradientColors(startColor, endColor);
  }
}

package com.avoscloud.leanchatlib.view.roundview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView with a rounded, stroked background that may change color while pressed.
 */
public class RoundTextView extends AppCompatTextView {
  private final RoundViewDelegate delegate;

  public RoundTextView(Context context, AttributeSet attrs) {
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

  public void setRv_backgroundPressedColor(int backgroundPressColor) {
    delegate.setBackgroundPressColor(backgroundPressColor);
  }

  /** A stroke of strokeWidth dp. */
  public void setStroke(float strokeWidth, int strokeColor) {
    delegate.setStrokeWidth(strokeWidth);
    delegate.setStrokeColor(strokeColor);
  }

  public void setGradientBgColor(int startColor, int endColor) {
    delegate.setGradientColors(startColor, endColor);
  }

  /** A gradient background with a stroke of strokeWidth dp. */
  public void setGradientBgColorWithStroke(int startColor, int endColor, float strokeWidth, int strokeColor) {
    delegate.setStrokeWidth(strokeWidth);
    delegate.setStrokeColor(strokeColor);
    delegate.setGradientColors(startColor, endColor);
  }

  public RoundViewDelegate getDelegate() {
    return delegate;
  }
}

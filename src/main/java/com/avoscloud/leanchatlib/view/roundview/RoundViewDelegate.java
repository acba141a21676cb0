package com.avoscloud.leanchatlib.view.roundview;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.avoscloud.leanchatlib.utils.PixelUtils;

/**
 * The background the round views share: a rounded rectangle, solid or gradient, with an optional
 * stroke, and a second color while pressed. The view keeps the background it was inflated with
 * until one of the setters is called; from then on every change rebuilds it.
 */
public class RoundViewDelegate {
  private static final int UNSET = Integer.MAX_VALUE;

  private final View view;
  private int backgroundColor = Color.TRANSPARENT;
  private int backgroundPressColor = UNSET;
  private int[] gradientColors;
  private GradientDrawable.Orientation gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
  private float cornerRadius = 0;
  private float[] cornerRadii;
  /** Stroke width in pixels. */
  private int strokeWidth = 0;
  private int strokeColor = Color.TRANSPARENT;

  public RoundViewDelegate(View view) {
    this.view = view;
  }

  public void setBackgroundColor(int backgroundColor) {
    this.backgroundColor = backgroundColor;
    this.gradientColors = null;
    setBgSelector();
  }

  public void setBackgroundPressColor(int backgroundPressColor) {
    this.backgroundPressColor = backgroundPressColor;
    setBgSelector();
  }

  public void setGradientColors(int startColor, int endColor) {
    this.gradientColors = new int[]{startColor, endColor};
    setBgSelector();
  }

  /** 1 runs the gradient from top to bottom; any other value from left to right. */
  public void setGradientOrientation(int orientation) {
    this.gradientOrientation = orientation == 1 ? GradientDrawable.Orientation.TOP_BOTTOM
        : GradientDrawable.Orientation.LEFT_RIGHT;
    setBgSelector();
  }

  public void setCornerRadius(float cornerRadius) {
    this.cornerRadius = cornerRadius;
    this.cornerRadii = null;
    setBgSelector();
  }

  /** Radii in pixels of the four corners, clockwise from the top left. */
  public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
    this.cornerRadii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight,
        bottomLeft, bottomLeft};
    setBgSelector();
  }

  /** Stroke width in dp. */
  public void setStrokeWidth(float strokeWidthDp) {
    this.strokeWidth = strokeWidthDp <= 0 ? 0 : Math.max(1, PixelUtils.dp2px(strokeWidthDp));
    setBgSelector();
  }

  public void setStrokeColor(int strokeColor) {
    this.strokeColor = strokeColor;
    setBgSelector();
  }

  private GradientDrawable makeDrawable(int color) {
    GradientDrawable drawable;
    if (gradientColors != null && color == backgroundColor) {
      drawable = new GradientDrawable(gradientOrientation, gradientColors);
    } else {
      drawable = new GradientDrawable();
      drawable.setColor(color);
    }
    if (cornerRadii != null) {
      drawable.setCornerRadii(cornerRadii);
    } else {
      drawable.setCornerRadius(cornerRadius);
    }
    drawable.setStroke(strokeWidth, strokeColor);
    return drawable;
  }

  /** Rebuilds the view's background from the current settings. */
  public void setBgSelector() {
    Drawable normal = makeDrawable(backgroundColor);
    if (backgroundPressColor != UNSET) {
      StateListDrawable selector = new StateListDrawable();
      selector.addState(new int[]{android.R.attr.state_pressed}, makeDrawable(backgroundPressColor));
      selector.addState(new int[]{}, normal);
      view.setBackground(selector);
    } else {
      view.setBackground(normal);
    }
  }
}

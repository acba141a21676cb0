package com.avoscloud.leanchatlib.view.roundview;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.RelativeLayout;

/**
 * A RelativeLayout with a rounded background whose four corners may differ.
 */
public class RoundRelativeLayout extends RelativeLayout {
  private final RoundViewDelegate delegate;

  public RoundRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    delegate = new RoundViewDelegate(this);
  }

  public void setRv_backgroundColor(int backgroundColor) {
    delegate.setBackgroundColor(backgroundColor);
  }

  /** Corner radii in pixels, clockwise from the top left. */
  public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
    delegate.setCornerRadius(topLeft, topRight, bottomRight, bottomLeft);
  }
}

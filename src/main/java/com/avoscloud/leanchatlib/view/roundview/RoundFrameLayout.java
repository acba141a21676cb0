/*
 * Its single setter forwards a solid color to the RoundViewDelegate, which replaces the inflated
 * background from then on.
 */
package com.avoscloud.leanchatlib.view.roundview;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

/**
 * A FrameLayout with a rounded background.
 */
public class RoundFrameLayout extends FrameLayout {
  private final RoundViewDelegate delegate;

  public RoundFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    delegate = new RoundViewDelegate(this);
  }

  public void setRv_backgroundColor(int backgroundColor) {
    delegate.setBackgroundColor(backgroundColor);
  }

}

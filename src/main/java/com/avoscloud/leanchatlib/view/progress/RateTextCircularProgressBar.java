/*
 * The frame stacks a CircularProgressBar that fills it and a TextView centred on top. setProgress
 * updates both together, so the ring and the label show the same value.
 */
package com.avoscloud.leanchatlib.view.progress;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.view.CircularProgressBar;

/**
 * A progress ring with the percentage written in its middle.
 */
public class RateTextCircularProgressBar extends FrameLayout {
  private final CircularProgressBar circularProgressBar;
  private final TextView rateText;

  public RateTextCircularProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    circularProgressBar = new CircularProgressBar(context);
    // With a max of 100, the value given to setProgress reads directly as a percent.
    circularProgressBar.setMax(100);
    addView(circularProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    rateText = new TextView(context);
    rateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    rateText.setTextColor(Color.parseColor("#333333"));
    rateText.setGravity(Gravity.CENTER);
    addView(rateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    // Starting at 0 makes the label read "0%" before the first update.
    setProgress(0);
  }

  /**
   * Setting progress through this ring directly leaves the label text unchanged.
   */
  public CircularProgressBar getCircularProgressBar() {
    return circularProgressBar;
  }

  /** progress in percent, 0 to 100. */
  public void setProgress(int progress) {
    circularProgressBar.setProgress(progress);
    // The number is printed as given, so 42 shows "42%".
    rateText.setText(progress + "%");
  }
}

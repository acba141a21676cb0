package com.avoscloud.leanchatlib.view.roundview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText with a rounded, stroked background.
 */
public class RoundEditTextView extends AppCompatEditText {
  private final RoundViewDelegate delegate;

  public RoundEditTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    delegate = new RoundViewDelegate(this);
  }

  /** A solid background with a stroke of strokeWidth dp. */
  public void setRv_backgroundColor(int backgroundColor, float strokeWidth, int strokeColor) {
    delegate.setStrokeWidth(strokeWidth);
    delegate.setStrokeColor(strokeColor);
    delegate.setBackgroundColor(backgroundColor);
  }

}

/*
 * Span that draws its own string, in a fixed colour, in place of the text range it covers.
 */
package com.avoscloud.leanchatlib.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class ReplacementTextSpan extends ReplacementSpan {

  private String myText;

  public ReplacementTextSpan(String myText) {
    this.myText = myText;
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
      int bottom, Paint paint) {
    paint.setColor(Color.parseColor("#2B91AF"));
    canvas.drawText(myText, 0, myText.length(), x, y, paint);
  }

  @Override public int getSize(Paint paint, CharSequence text, int start, int end,
      Paint.FontMetricsInt fm) {
    // The width reserved is that of the replacement string, not of the covered text; fm is left
    // unchanged.
    int desiredWidth = Math.round(paint.measureText(myText, 0, myText.length()));
    return desiredWidth;
  }
}

package com.avoscloud.leanchatlib.view.richtext;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shows the images of the DraweeSpans in its text: the spans load while the view
 * is attached and redraw it when their image arrives.
 */
public class DraweeTextView extends AppCompatTextView {
  private DraweeSpan[] spans;
  private boolean attached;

  public DraweeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    detachSpans();
    super.setText(text, type);
    CharSequence current = getText();
    spans = current instanceof Spanned
        ? ((Spanned) current).getSpans(0, current.length(), DraweeSpan.class) : null;
    if (attached) {
      attachSpans();
    }
  }

  private void attachSpans() {
    if (spans != null) {
      for (DraweeSpan span : spans) {
        span.onAttach(this);
      }
    }
  }

  private void detachSpans() {
    if (spans != null) {
      for (DraweeSpan span : spans) {
        span.onDetach();
      }
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    attached = true;
    attachSpans();
  }

  @Override
  protected void onDetachedFromWindow() {
    attached = false;
    detachSpans();
    super.onDetachedFromWindow();
  }
}

/*
 * A LinkMovementMethod that reacts only when a finger lifts over a URLSpan and hands that span's
 * URL to onLinkClicked, which opens it through SysUtils by default. Every other touch is left
 * unhandled, and all four arrow-key moves are swallowed without moving the cursor or scrolling.
 */
package com.avoscloud.leanchatlib.helper;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.utils.SysUtils;

public class InternalLinkMovementMethod extends LinkMovementMethod {

  /**
   * Hook for subclasses that want to route the URL somewhere other than SysUtils.
   */
  protected void onLinkClicked(@NonNull TextView widget, @NonNull String url) {
    SysUtils.sendUrlIntent(widget.getContext(),url);
  }

  @Override
  public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
    int action = event.getAction();
    if (action == MotionEvent.ACTION_UP) {
      int x =(int)event.getX();
      int y = (int)event.getY();

      // Converts the touch point into layout coordinates: padding is removed, then scroll is
      // added. For example, a tap at x=50 with padding 10 and scrollX 5 lands at layout x 45.
      x-=widget.getTotalPaddingLeft();
      y-=widget.getTotalPaddingTop();

      x+=widget.getScrollX();
      y+=widget.getScrollY();

      Layout layout = widget.getLayout();
      int line = layout.getLineForVertical(y);
      int off = layout.getOffsetForHorizontal(line, x);

      URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
      // The line bounds check stops a tap in the blank area past a line's end from hitting the
      // link at that line's last offset.
      if (link.length > 0 && x >= layout.getLineLeft(line) && x <= layout.getLineRight(line)) {
        onLinkClicked(widget,link[0].getURL());
        return true;
      } else {
        return false;
      }
    }
    // Returning false for down and move events means no link highlight or selection is drawn
    // before the finger lifts.
    return false;
  }

  /**
   * Returning true reports the key as handled without moving anything, so directional keys cannot
   * move focus between links.
   */
  @Override
  protected boolean left(TextView widget, Spannable buffer) {
    return true;
  }

  @Override
  protected boolean right(TextView widget, Spannable buffer) {
    return true;
  }

  @Override
  protected boolean up(TextView widget, Spannable buffer) {
    return true;
  }

  @Override
  protected boolean down(TextView widget, Spannable buffer) {
    return true;
  }
}

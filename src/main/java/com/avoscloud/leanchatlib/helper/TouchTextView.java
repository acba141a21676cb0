/*
 * Turns a finger lift on a TextView into a click on the ClickableSpan under the touch point. The
 * tap is mapped to layout coordinates, then to a line and a character offset, and the span at that
 * offset gets the click. A long click sets the R.id.long_click tag, and this listener clears it
 * and ignores that lift, so the long click does not also fire a span click.
 */
package com.avoscloud.leanchatlib.helper;

import android.text.Layout;
import android.text.Spannable;
import android.text.SpannedString;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;

/**
 * Touch listener that forwards a tap to the ClickableSpan under the touch point.
 * A tap right after a long click (marked by the R.id.long_click tag) is ignored.
 */

public class TouchTextView implements View.OnTouchListener {
    Spannable spannable;

    public TouchTextView(Spannable spannable) {
        this.spannable = spannable;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int stringAction = event.getAction();
        TextView textView = (TextView) v;
        CharSequence text = textView.getText();

        // Only ACTION_UP on text that is a SpannedString instance is handled. Anything else
        // returns false, so the view's normal touch handling runs.
        if (text instanceof SpannedString && stringAction == MotionEvent.ACTION_UP) {
            if (textView.getTag(R.id.long_click) != null) {
                textView.setTag(R.id.long_click, null);
                return false;
            }

            int stringX = (int) event.getX();
            int stringY = (int) event.getY();
            // Takes away the padding and adds the scroll offset, so the point matches the Layout's
            // own coordinates even when the text is scrolled.
            stringX -= textView.getTotalPaddingLeft();
            stringY -= textView.getTotalPaddingTop();
            stringX += textView.getScrollX();
            stringY += textView.getScrollY();
            Layout stringLayout = textView.getLayout();
            int stringLine = stringLayout.getLineForVertical(stringY);
            int stringOff = stringLayout.getOffsetForHorizontal(stringLine, stringX);

            ClickableSpan[] stringSpans = ((SpannedString)text).getSpans(stringOff, stringOff, ClickableSpan.class);
            // getOffsetForHorizontal snaps to the nearest character, so a tap in the empty space
            // left or right of a line is ruled out here instead of clicking the span at its edge.
            ClickableSpan stringSpan = stringSpans.length == 0 || stringX < stringLayout.getLineLeft(stringLine)
                    || stringX > stringLayout.getLineRight(stringLine) ? null : stringSpans[0];

            if (stringSpan != null) {
                stringSpan.onClick(textView);
                // Returning true consumes the event once the span has handled the tap.
                return true;
            }
        }

        return false;
    }
}

/*
 * Image span that centers its drawable vertically on the text line. It holds the drawable only
 * through a weak reference and asks ImageSpan for it again once it has been collected.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class WeakImageSpan extends ImageSpan {
    private WeakReference<Drawable> cachedDrawable;

    public WeakImageSpan(Drawable b) {
        super(b);
    }

    public WeakImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    /**
     * Returns the referenced drawable while it is still alive; otherwise it calls getDrawable
     * again and wraps the result.
     */
    private Drawable getCachedDrawable() {
        Drawable d = null;
        if (cachedDrawable != null) {
            d = cachedDrawable.get();
        }
        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<Drawable>(d);
        }
        return d;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Text center minus half the drawable height gives its top: y=100, descent 8, ascent -30,
        // height 40 yields 100+8-19-20=69.
        int transY = y + fm.descent - (fm.descent - fm.ascent) / 2 - (b.getBounds().bottom - b.getBounds().top)/2 ;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = fmPaint.ascent + fontHeight / 2;

            // Centers the line metrics on the text: ascent -30 and descent 8 give centerY -11, so
            // a 40px drawable sets ascent -31 and descent 9.
            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        // The bounds' right edge is the width, so the bounds must be set beforehand.
        return rect.right;
    }
}

/*
 * Draws a run of text inside a rounded rectangle, either filled with one color or outlined with a
 * stroke, so the text reads as a tag. getSize reserves room for the text plus the corner radius
 * and a horizontal padding on each side, and stores that width. draw reuses the stored width for
 * the rectangle and then draws the text over it.
 */
package la.xinghui.hailuo.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.avoscloud.leanchatlib.utils.PixelUtils;

public class RoundedTagSpan extends ReplacementSpan {

    /**
     * The fill constructor leaves this at -1, and draw treats -1 as "no stroke" and fills instead.
     */
    private int strokeColor = -1;
    private int strokeWidth = -1;
    private int fillColor;
    private int textColor;
    private int radius;
    private int width;
    private int horizontalPadding = PixelUtils.dp2px(1);
    private int verticalPadding;

    public RoundedTagSpan(int fillColor, int textColor, int radius, int vPadding) {
        this.fillColor = fillColor;
        this.textColor = textColor;
        this.radius = radius;
        this.verticalPadding = vPadding;
    }

    public RoundedTagSpan(int strokeColor, int strokeWidth, int textColor, int radius, int vPadding) {
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.textColor = textColor;
        this.radius = radius;
        this.verticalPadding = vPadding;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Text width plus one radius and one padding per side: 40px of text, radius 6 and padding
        // 3 give 40+12+6=58. The value is kept because draw needs it, so getSize must run before
        // draw. fm is untouched, so line height does not grow.
        this.width = (int) (paint.measureText(text, start, end) + radius * 2) + horizontalPadding * 2;
        return this.width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (strokeColor == -1) {
            paint.setColor(fillColor);
        } else {
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        }
        paint.setAntiAlias(true);
        paint.setDither(true);
        int oneDp = PixelUtils.dp2px(1);
        // The box reaches from ascent to descent, widened by the vertical padding on both sides,
        // and is lifted 1dp to match the text baseline below.
        RectF rectF = new RectF(x, y + paint.ascent() - verticalPadding - oneDp, x + width, y + paint.descent() + verticalPadding - oneDp);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        if (strokeColor != -1) {
            // Resets the style to fill so that the text is drawn solid after an outlined box.
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + radius + horizontalPadding, y - oneDp, paint);
    }
}

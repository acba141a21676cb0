/*
 * Draws a single bottom line across an EditText in a colour and width taken from XML attributes.
 * The line is offset by the scroll position so it stays at the visible bottom edge when the text
 * scrolls.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import la.xinghui.hailuo.R;

public class LineEditText extends AppCompatEditText {

    private Paint linePaint;
    private int lineColor;
    private int lineWidth;

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineEditText);
        // Defaults are white and 5 px. The dimension is truncated to whole pixels.
        lineColor = ta.getColor(R.styleable.LineEditText_bottomLineColor, Color.WHITE);
        lineWidth = (int) ta.getDimension(R.styleable.LineEditText_bottomLineWidth, 5);
        ta.recycle();
    }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Adding getScrollX and getScrollY keeps the line in the visible area, one pixel above the
        // bottom.
        canvas.drawLine(this.getScrollX(), this.getScrollY()+this.getHeight()-1,
                this.getScrollX()+this.getWidth()-1, this.getScrollY()+this.getHeight()-1, linePaint);
    }
}

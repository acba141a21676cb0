/*
 * Draws the view's text on a single line with a horizontal gradient that runs from the start color
 * at both edges to the end color in the middle. The start color comes from styled attribute index
 * 1 and the end color from index 0. onDraw skips the superclass drawing and paints the text itself
 * at the left padding with a vertically centered baseline.
 */
package la.xinghui.hailuo.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import la.xinghui.hailuo.R;

public class GradientColorTextView extends AppCompatTextView {

    private LinearGradient gradient;
    private int width = 0;
    private Paint paint;
    private int startColor;
    private int endColor;
    /**
     * Start, end, start, spread at positions 0, 0.5 and 1, so the middle of the width is the end
     * color.
     */
    private int colors[];

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientColorTextView);
        startColor = typedArray.getColor(1, 0xFFFFD589);
        endColor = typedArray.getColor(0, 0xFFFFFAD6);
        typedArray.recycle();
        colors = new int[]{startColor, endColor, startColor};
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        width = getMeasuredWidth();//获取控件宽度
        paint = getPaint();
        String text = getText().toString();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // baseline that centers the text vertically within the padded area
        float y = (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom + getHeight() / 2 + getPaddingTop() / 2 - getPaddingBottom() / 2;
        // The gradient is rebuilt on every draw to follow the current width. Beyond it, CLAMP
        // holds the edge colors.
        gradient = new LinearGradient(0, 0, width, 0, colors, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
        // The shader stays on the view's own paint after drawing.
        paint.setShader(gradient);
        canvas.drawText(text, getPaddingLeft(), y, paint);
    }

}

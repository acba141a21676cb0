/*
 * Draws a white hill shape with a thin grey outline along the bottom of the view, sized from the
 * dimensions stored in onSizeChanged. The path climbs a short curve from the bottom-left corner,
 * crosses one wide arch, and drops to the bottom-right corner. It is filled first and then
 * stroked.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.utils.PixelUtils;

import com.avoscloud.leanchatlib.R;

/**
 * RTC 讲座页面的山形背景装饰。
 */
public class RtcMoutainView extends View {
    private static final int colorWhite = Color.parseColor("#FFFFFF");
    private Paint fillPaint;
    private Paint strokePaint;
    /**
     * Stored by onSizeChanged; both are zero until the first size change.
     */
    private int width;
    private int height;

    public RtcMoutainView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public RtcMoutainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        fillPaint = new Paint();
        fillPaint.setColor(colorWhite);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setColor(context.getResources().getColor(R.color.rtc_teacher_grey));
        strokePaint.setAntiAlias(true);
        // A width of half a dp keeps the outline thin at any density.
        strokePaint.setStrokeWidth(PixelUtils.dp2px(0.5F));
        strokePaint.setStyle(Paint.Style.STROKE);

        PixelUtils.dp2px(50);
        PixelUtils.dp2px(15);
        PixelUtils.dp2px(10);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Path fillPath = new Path();
        fillPath.moveTo(0, height);

        // Both shoulders end 4 dp above the bottom and 7 dp in from each side.
        int offset = PixelUtils.dp2px(4);
        fillPath.quadTo(PixelUtils.dp2px(5), height - PixelUtils.dp2px(1), PixelUtils.dp2px(7), height - offset);
        // The control point sits 4 dp above the top edge at mid-width. A quadratic curve's
        // midpoint y is a quarter of each end plus half the control, so the peak lands at (height
        // − 8 dp) / 2, slightly above the vertical centre.
        fillPath.quadTo(width / 2f, -PixelUtils.dp2px(4), width - PixelUtils.dp2px(7), height - offset);
        fillPath.quadTo(width - PixelUtils.dp2px(5), height - PixelUtils.dp2px(1), width, height);

        Path outlinePath = new Path();
        // The fill uses a copy of the path. Filling closes the open path back to its start along
        // the bottom, while the stroke leaves the bottom edge undrawn.
        outlinePath.addPath(fillPath);
        canvas.drawPath(outlinePath, fillPaint);
        canvas.drawPath(fillPath, strokePaint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }
}

/*
 * Draws a horizontal bar split between two scores: a blue gradient on the left and a pink one on
 * the right, with rounded ends. setValues stores both scores and asks for a redraw. onSizeChanged
 * caches the size and bounds that onDraw reads. When one score is zero, the other color fills the
 * whole rounded bar, and when both are zero nothing is drawn.
 */
package la.xinghui.hailuo.ui.game.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.utils.PixelUtils;

public class PKResultProgressView extends View {



    /**
     * Width, height and bounds are set in onSizeChanged and used by onDraw.
     */
    private int width;
    private int height;
    private int leftStartColor = Color.parseColor("#33ccff");
    private int leftEndColor = Color.parseColor("#1B8DFB");
    private int rightStartColor = Color.parseColor("#f752e1");
    private int rightEndColor = Color.parseColor("#da2dae");
    private int leftValue;
    private int rightValue;

    private Paint leftPaint;
    private Paint rightPaint;
    private RectF bounds;
    private Path leftPath;
    private Path rightPath;

    private int gap;

    public PKResultProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKResultProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        leftPaint = new Paint();
        leftPaint.setStyle(Paint.Style.FILL);
        leftPaint.setAntiAlias(true);

        rightPaint = new Paint();
        rightPaint.setStyle(Paint.Style.FILL);
        rightPaint.setAntiAlias(true);

        leftPath = new Path();
        rightPath = new Path();

        // Half the horizontal lean of the dividing line. The line runs from centerX + 2 dp at the
        // top to centerX - 2 dp at the bottom.
        gap = PixelUtils.dp2px(2);
    }

    public void setValues(int leftValue, int rightValue) {
        this.leftValue = leftValue;
        this.rightValue = rightValue;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no scores the bar stays empty.
        if(this.leftValue==0&&this.rightValue==0){
            return;
        }
        if (this.leftValue == 0) {
            rightPaint.setShader(new LinearGradient(0,0,this.width,0,rightStartColor,rightEndColor, Shader.TileMode.CLAMP));
            // A corner radius of half the height gives fully round ends. Integer division applies,
            // so a height of 41 gives a radius of 20.
            canvas.drawRoundRect(this.bounds, height / 2, height / 2, rightPaint);
            return;
        }
        if (this.rightValue == 0) {
            leftPaint.setShader(new LinearGradient(0,0,this.width,0,this.leftStartColor,leftEndColor, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(this.bounds, height / 2, height / 2, leftPaint);
            return;
        }
        // Divider position is the left share of the width. For example, left 3, right 1 and width
        // 400 give 0.75 × 400 = 300.
        int centerX = Math.round(leftValue * 1.f / (leftValue + rightValue) * width);
        // Each gradient spans only its own segment, so both sides show their full color range
        // whatever the split.
        leftPaint.setShader(new LinearGradient(0,0,centerX,0,this.leftStartColor,leftEndColor, Shader.TileMode.CLAMP));
        rightPaint.setShader(new LinearGradient(centerX,0,this.width,0,rightStartColor,rightEndColor, Shader.TileMode.CLAMP));
        //左侧左半圆
        leftPath.reset();
        // The round left end is drawn as a circle directly on the canvas, not added to the path.
        canvas.drawCircle(height / 2, height / 2, height / 2, leftPaint);
        //左侧
        leftPath.moveTo(height / 2, 0);
        leftPath.lineTo(centerX + gap, 0);
        leftPath.lineTo(centerX - gap, height);
        leftPath.lineTo(height / 2, height);
        leftPath.lineTo(height / 2, 0);
        canvas.drawPath(leftPath, leftPaint);
        //右侧
        rightPath.reset();
        rightPath.moveTo(centerX + gap, 0);
        // The right shape stops at width - height/2, where the right end circle is centered.
        rightPath.lineTo(width - height / 2, 0);
        rightPath.lineTo(width - height / 2, height);
        rightPath.lineTo(centerX - gap, height);
        rightPath.lineTo(centerX + gap, 0);
        canvas.drawPath(rightPath, rightPaint);
        //右侧右半圆
        canvas.drawCircle(width - height / 2, height / 2, height / 2, rightPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cached values are read by every later onDraw.
        this.width = w;
        this.height = h;
        this.bounds = new RectF(0,0,this.width,this.height);
    }
}

/*
 * A circular duration picker. It draws a pale track ring with four tick marks, a gradient progress
 * arc starting at 12 o'clock, a start dot, a draggable handle, and the current value above a "分钟"
 * (minutes) label in the centre. The single source of position is currentRadian, an angle in [0,
 * 2π] measured clockwise from the top, and currentTime is derived from it linearly between minTime
 * and maxTime. onMeasure fixes the centre and ring radius that both onDraw and the touch hit-test
 * rely on. Dragging changes the angle by touch-angle deltas, and the listener is notified on every
 * move and again on release.
 */
package la.xinghui.hailuo.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.avoscloud.leanchatlib.utils.PixelUtils;

public class CircleDurationTimerView extends View {

    //最大时间
    private int maxTime = 240;
    //最小时间
    private int minTime = 0;
    //当前时间
    private int currentTime;

    //圆形进度条
    private float ringStrokeWidth;
    /**
     * Set in onMeasure; until the first measure pass it is 0, so drawing and hit-testing assume
     * layout has happened.
     */
    private float ringRadius;
    private Paint ringPaint;
    private Paint progressPaint;
    private Paint startDotPaint;

    //滑动点半径
    private float handleRadius;
    private float handleStrokeWidth;
    private Paint handlePaint;
    private Paint handleInnerPaint;

    //刻度线
    private Paint tickPaint;

    //中心位置X坐标
    private float centerX;
    //中心Y坐标
    private float centerY;
    //滑动点弧度
    private float currentRadian;
    //时间文字与单位文字
    private Paint timeTextPaint, unitTextPaint;

    //触摸角度
    private float lastTouchAngle;
    //滑块滑动标识
    private boolean dragging;
    //阴影偏移量
    private float shadowOffset;

    //环形颜色
    private int ringColor;
    //滚动点颜色
    private int handleColor;
    private int progressColor;
    //时间数字文字颜色
    private int timeTextColor;
    //单位文字颜色
    private int unitTextColor;
    //时间文字大小
    private float timeTextSize;
    //单位文字大小
    private float unitTextSize;

    /**
     * Receives currentTime on every drag step and on release, but not from setCurrentTime or state
     * restore.
     */
    private OnTimeChangedListener timeChangedListener;

    public interface OnTimeChangedListener {
        void onTimeChanged(int minutes);
    }

    public CircleDurationTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleDurationTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Maps the angle linearly onto [minTime, maxTime] and truncates toward zero, e.g. min 0, max
     * 240, angle π gives 240 / 2π × π = 120.
     */
    private void updateTimeFromRadian() {
        currentTime = (int) ((maxTime - minTime) / (2 * Math.PI) * currentRadian) + minTime;
    }

    /**
     * Uses the height of the digit "1" as the digit height, so the centred number is placed by its
     * glyph box rather than by font ascent and descent.
     */
    private float getTextHeight(Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds("1", 0, 1, rect);
        return rect.height();
    }

    /**
     * atan(dx / (centerY − y)) gives the angle from the upward vertical, and the branches move it
     * into the clockwise 0..2π range. For example, lower-right (dx 10, dy −10) gives atan(−1) =
     * −π/4 plus π, which is 3π/4, and upper-left (dx −10, dy 10) gives 2π − π/4 = 7π/4.
     */
    private float getTouchAngle(float touchX, float touchY) {
        float angle = (float) Math.atan((touchX - centerX) / (centerY - touchY));
        if (touchX > centerX && touchY > centerY || (touchX < centerX && touchY > centerY))
            angle += Math.PI;
        else if (touchX < centerX && touchY < centerY)
            angle = (float) (2 * Math.PI + angle);
        return angle;
    }

    /**
     * Sizes are converted from dp or sp into pixels using the display metrics, and colours are
     * fixed ARGB values. The handle paint gets a shadow layer, which onDraw makes visible by
     * switching to a software layer.
     */
    private void initPaints() {
        ringStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getContext().getResources().getDisplayMetrics());
        timeTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, getContext().getResources().getDisplayMetrics());
        unitTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getContext().getResources().getDisplayMetrics());
        handleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getContext().getResources().getDisplayMetrics());
        handleStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getContext().getResources().getDisplayMetrics());
        shadowOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getContext().getResources().getDisplayMetrics());
        ringColor = 0xffe6f1fc;
        handleColor = 0xffffffff;
        progressColor = 0xff3b5bff;
        timeTextColor = 0xff111111;
        unitTextColor = 0xff444444;
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringStrokeWidth);
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setShadowLayer(PixelUtils.dp2px(4), shadowOffset, shadowOffset, 0xffeaeaea);
        handlePaint.setColor(handleColor);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(handleStrokeWidth);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringStrokeWidth);
        handleInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handleInnerPaint.setColor(progressColor);
        startDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        startDotPaint.setColor(progressColor);
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(0xffeaeaea);
        tickPaint.setStrokeWidth(PixelUtils.dp2px(2));
        timeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeTextPaint.setColor(timeTextColor);
        timeTextPaint.setTextSize(timeTextSize);
        timeTextPaint.setTextAlign(Paint.Align.CENTER);
        timeTextPaint.setFakeBoldText(true);
        unitTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitTextPaint.setColor(unitTextColor);
        unitTextPaint.setTextSize(unitTextSize);
        unitTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Computes the handle centre with the same sin/cos formula as onDraw, so angle 0 is the top. A
     * touch counts as a hit within handleRadius plus the shadow offset of that centre.
     */
    private boolean isTouchOnHandle(float touchX, float touchY) {
        float cX = (float) (centerX + ringRadius * Math.sin(currentRadian));
        float cY = (float) (centerY - ringRadius * Math.cos(currentRadian));
        float d = (touchX - cX) * (touchX - cX) + (touchY - cY) * (touchY - cY);
        return Math.sqrt(d) <= handleRadius + shadowOffset;
    }


    public int getCurrentTime() {
        return currentTime;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shadow layer on handlePaint is drawn on shapes only with software rendering, so the
        // layer type is forced on every draw.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        canvas.save();

        //画圆环
        canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);
        //画进度条刻度
        canvas.save();
        // Draws four ticks by rotating 0°, 90°, 180° and 270° around the centre. Each tick starts
        // 8dp inside the ring stroke's inner edge and extends 13dp further inward.
        for (int i = 0; i < 4; i++) {
            canvas.save();
            canvas.rotate(90 * i, centerX, centerY);
            canvas.drawLine(centerX + ringRadius - ringStrokeWidth / 2 - PixelUtils.dp2px(8), centerY, centerX + ringRadius - ringStrokeWidth / 2 - PixelUtils.dp2px(8) - PixelUtils.dp2px(13), centerY, tickPaint);
            canvas.restore();
        }
        canvas.restore();

        //画进度条

        canvas.save();
        // drawArc measures 0° from 3 o'clock, so rotating −90° makes the sweep start at the top
        // and run clockwise, matching the handle's sin/cos placement.
        canvas.rotate(-90, centerX, centerY);
        RectF oval = new RectF(centerX - ringRadius, centerY - ringRadius, centerX + ringRadius, centerY + ringRadius);
        Shader shader = new LinearGradient(centerX - ringRadius, centerY - ringRadius, centerX + ringRadius, centerY + ringRadius, 0xff7054ff, progressColor, Shader.TileMode.CLAMP);
        progressPaint.setShader(shader);
        canvas.drawArc(oval, 0, (float) Math.toDegrees(currentRadian), false, progressPaint);
        canvas.restore();

        //画开头小圆点
        canvas.save();
        // A dot of half the stroke width at the top rounds off the arc's flat start.
        canvas.drawCircle(centerX, centerY - ringRadius, ringStrokeWidth / 2, startDotPaint);
        canvas.restore();


        canvas.save();
        float currentX = centerX + (float) Math.sin(currentRadian) * ringRadius;
        float currentY = centerY - (float) Math.cos(currentRadian) * ringRadius;

        //画滑块
        canvas.drawCircle(currentX, currentY, handleRadius - handleStrokeWidth / 2, handlePaint);
        canvas.restore();
        canvas.save();
        // The filled inner dot has radius handleRadius − stroke, which meets the white ring's
        // inner edge.
        canvas.drawCircle(currentX, currentY, handleRadius - handleStrokeWidth, handleInnerPaint);
        canvas.restore();

        //画时间
        canvas.drawText(currentTime + "", centerX, centerY + getTextHeight(timeTextPaint) / 2, timeTextPaint);
        //画单位
        canvas.drawText("分钟", centerX, centerY + getTextHeight(timeTextPaint) / 2 + getTextHeight(unitTextPaint) / 2 + PixelUtils.dp2px(15), unitTextPaint);

        canvas.restore();
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as they are. The radius uses the width only and leaves room for the
        // handle and twice the shadow offset, e.g. width 300, handle 42, offset 4.5 gives 150 − 42
        // − 9 = 99.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        centerX = widthSize / 2;
        centerY = heightSize / 2;
        ringRadius = widthSize / 2 - handleRadius - shadowOffset * 2;
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle produced by onSaveInstanceState carries the angle; currentTime is
        // recomputed from it and the listener is not called.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Parcelable superState = bundle.getParcelable("instance_status");
            super.onRestoreInstanceState(superState);
            currentRadian = bundle.getFloat("status_radian");
            updateTimeFromRadian();
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // These keys must match the ones read in onRestoreInstanceState.
        bundle.putParcelable("instance_status", super.onSaveInstanceState());
        bundle.putFloat("status_radian", currentRadian);
        return bundle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ANDing the raw action with the masked action yields the masked action code.
        switch (event.getAction() & event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only when the press lands on the handle while the view is enabled;
                // the press angle seeds the delta for the first move.
                if (isTouchOnHandle(event.getX(), event.getY()) && isEnabled()) {
                    dragging = true;
                    lastTouchAngle = getTouchAngle(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && isEnabled()) {
                    dragging = false;
                    if (timeChangedListener != null) {
                        timeChangedListener.onTimeChanged(getCurrentTime());
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging && isEnabled()) {
                    float touchAngle = getTouchAngle(event.getX(), event.getY());
                    // Crossing 12 o'clock makes the raw angle jump between near 2π and near 0.
                    // Shifting the previous angle by 2π keeps the delta small, e.g. last 350° now
                    // 10° makes last −10° and the delta +20°.
                    if (lastTouchAngle > Math.toRadians(270) && touchAngle < Math.toRadians(90)) {
                        lastTouchAngle -= Math.PI * 2;
                    } else if (lastTouchAngle < Math.toRadians(90) && touchAngle > Math.toRadians(270)) {
                        lastTouchAngle += Math.PI * 2;
                    }
                    currentRadian += touchAngle - lastTouchAngle;
                    lastTouchAngle = touchAngle;
                    // Clamping to [0, 2π] stops the handle at full or empty instead of wrapping
                    // around past the top.
                    if (currentRadian > 2 * Math.PI) {
                        currentRadian = (float) (2 * Math.PI);
                    } else if (currentRadian < 0) {
                        currentRadian = 0;
                    }
                    updateTimeFromRadian();
                    if (timeChangedListener != null) {
                        timeChangedListener.onTimeChanged(getCurrentTime());
                    }
                    invalidate();
                }
                break;
        }
        // Returning true for every event keeps the whole gesture delivered here, including presses
        // that miss the handle.
        return true;
    }

    /**
     * Only the lower bound is clamped. When maxTime is 0 the angle is left unchanged, and
     * otherwise, e.g. min 0, max 240, time 60, the angle becomes 2π × 60 / 240 = π/2, which is 3
     * o'clock.
     */
    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
        if (this.currentTime < minTime) {
            this.currentTime = minTime;
        }
        if (maxTime == 0)
            return;
        currentRadian = (float) (2 * Math.PI * (this.currentTime - minTime) / (maxTime - minTime));
        invalidate();
    }

    /**
     * Neither the angle nor the display is updated, so call this before setCurrentTime.
     */
    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    /**
     * Resets currentTime but not the angle; a later setCurrentTime brings the two back in line.
     */
    public void setMinTime(int minTime) {
        this.minTime = minTime;
        this.currentTime = minTime;
    }

    public void setOnTimeChangedListener(OnTimeChangedListener timeChangedListener) {
        // A null argument is ignored, so an existing listener cannot be removed through this
        // setter.
        if (timeChangedListener != null)
            this.timeChangedListener = timeChangedListener;
    }
}

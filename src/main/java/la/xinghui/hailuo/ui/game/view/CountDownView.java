/*
 * Draws a countdown: a white filled circle, a blue arc that shrinks as time passes, and the
 * remaining count in the middle. start() runs a TickTimer with 20ms ticks over totalCount seconds.
 * Each tick updates sweepProgress and redraws, the listener hears onTick once per elapsed second,
 * and it hears onFinish at the end. The number pulses at the start and in the last seconds. stop()
 * cancels and reports onCancel, while reset() cancels silently and drops the listener.
 */
package la.xinghui.hailuo.ui.game.view;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.utils.PixelUtils;

public class CountDownView extends View {
    private RectF arcBounds;
    private int sweepProgress;
    private Paint ringPaint;
    /**
     * 笔触宽度
     */
    private int strokeWidth = PixelUtils.dp2px(2);
    private Paint textPaint;
    private int radius;
    private float textSize;
    private TickTimer timer;
    private CountDownListener listener;
    /**
     * 计数总数，外部可配置
     */
    private int totalCount = 5;
    /**
     * Last whole elapsed second reported, so onTick and the pulse fire once per second rather
     * than on every 20ms tick.
     */
    private int lastSecond = 5;

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        // 绘制圆环
        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setAntiAlias(true);

        // 文本
        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#5D5F87"));
        textPaint.setAntiAlias(true);
        textSize = PixelUtils.sp2px(20);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Drives the textSize property through setTextSize, from 20sp up to 28sp at 80% of the time
     * and back, over 200ms; ObjectAnimator finds that setter by its name.
     */
    private void playPulseAnimation() {
        Keyframe keyframe1 = Keyframe.ofFloat(0f, PixelUtils.sp2px(20));
        Keyframe keyframe2 = Keyframe.ofFloat(0.8f, PixelUtils.sp2px(28));
        Keyframe keyframe3 = Keyframe.ofFloat(1f, PixelUtils.sp2px(20));
        PropertyValuesHolder textSizePv = PropertyValuesHolder.ofKeyframe("textSize", keyframe1, keyframe2, keyframe3);
        ObjectAnimator pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(this, textSizePv);
        pulseAnimator.setDuration(200);
        pulseAnimator.start();
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        listener = null;
    }

    /**
     * Any running timer is cancelled first, so two timers never update the view at once.
     */
    public void start(CountDownListener listener) {
        this.listener = listener;
        if (timer != null) {
            timer.cancel();
        }
        timer = new TickTimer(totalCount * 1000, 20);
        playPulseAnimation();
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制圆环
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setColor(Color.WHITE);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, ringPaint);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(Color.parseColor("#2189FF"));
        // A sweep of sweepProgress − 360 is negative, so the arc runs counterclockwise from the
        // top over the remaining share: at 90 it spans 270°, and at 360 it draws nothing.
        canvas.drawArc(arcBounds, -90, sweepProgress - 360, false, ringPaint);

        // 绘制文本
        canvas.save();
        textPaint.setTextSize(textSize);
        // Count = totalCount − floor(elapsed share × totalCount): with 5 and a sweepProgress of
        // 100, 100/360 × 5 = 1.39 → 1, so 4 shows. The y offset centres the text vertically.
        canvas.drawText("" + (totalCount - (int) (sweepProgress / 360.f * totalCount)),
                getWidth() / 2.f,
                getHeight() / 2.f - (textPaint.ascent() + textPaint.descent()) / 2.f, textPaint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius fits the smaller side, and the arc is inset by half the stroke plus 2dp so it
        // sits inside the white circle. E.g. a 100×80px view with a 4px stroke and 2dp = 4px gives
        // radius 40 and gap 6, so the arc square reaches 34px from the centre.
        radius = w > h ? h / 2 : w / 2;
        int padding = strokeWidth / 2;
        int gap = padding + PixelUtils.dp2px(2);
        int diameter = radius - gap;
        arcBounds = new RectF(this.getWidth() / 2 - diameter, this.getHeight() / 2 - diameter,
                this.getWidth() / 2 + diameter, this.getHeight() / 2 + diameter);
    }

    /**
     * Clears the drawn progress so the full count shows; it neither starts nor stops the timer.
     */
    public void setCount(int count) {
        this.totalCount = count;
        lastSecond = -1;
        sweepProgress = 0;
        invalidate();
    }

    public void setTextSize(float textSizeSp) {
        this.textSize = textSizeSp;
        invalidate();
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private class TickTimer extends CountDownTimer {
        private TickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The end state is set explicitly, with a final onTick(total, total) before onFinish,
            // since the last 20ms tick may stop short of the full sweep.
            lastSecond = totalCount;
            sweepProgress = 360;
            if (listener != null) {
                listener.onTick(totalCount, totalCount);
            }
            invalidate();
            if (listener != null) {
                listener.onFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed time is the total minus the time remaining: a total of 5 with 3700ms left
            // gives 1300ms, a sweep of 1300/5000 × 360 = 93, and second 1. With a total of 5, the
            // pulse plays when second becomes 2, 3 and 4.
            long mills = totalCount * 1000 - millisUntilFinished;
            sweepProgress = (int) (mills * 1.f / (totalCount * 1000) * 360);
            int second = (int) (mills / 1000);
            if (listener != null && lastSecond != second) {
                listener.onTick(totalCount, second);
            }
            if ((lastSecond != second) && second > totalCount - 4) {
                playPulseAnimation();
            }
            CountDownView.this.lastSecond = second;
            invalidate();
        }
    }

    public interface CountDownListener {
        void onFinish();

        void onCancel();

        void onTick(int total, int cur);
    }
}

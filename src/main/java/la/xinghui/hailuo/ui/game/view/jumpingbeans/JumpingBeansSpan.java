package la.xinghui.hailuo.ui.game.view.jumpingbeans;

import android.animation.ValueAnimator;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Lifts the characters it covers and lets them fall back, once per loop. The jump takes the first
 * half of each loop and rises to animatedRange of the font's ascent; the span at position p
 * starts p × waveCharDelay ms later, so neighbouring spans jump as a wave. The text view is held
 * weakly and redrawn on every frame; once it is gone the animation stops by itself.
 */
final class JumpingBeansSpan extends MetricAffectingSpan implements ValueAnimator.AnimatorUpdateListener {
    private final WeakReference<TextView> textViewRef;
    private final int loopDuration;
    private final int startDelay;
    private final float animatedRange;
    private ValueAnimator jumpAnimator;
    private int shift;
    private int maxShift;

    JumpingBeansSpan(TextView textView, int loopDuration, int position, int waveCharDelay, float animatedRange) {
        this.textViewRef = new WeakReference<>(textView);
        this.loopDuration = loopDuration;
        this.startDelay = position * waveCharDelay;
        this.animatedRange = animatedRange;
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        startIfNeeded(tp.ascent());
        tp.baselineShift += shift;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        startIfNeeded(tp.ascent());
        tp.baselineShift += shift;
    }

    /**
     * ascent is negative, so maxShift moves the characters up.
     */
    private void startIfNeeded(float ascent) {
        if (jumpAnimator != null) {
            return;
        }
        maxShift = (int) (ascent * animatedRange);
        jumpAnimator = ValueAnimator.ofFloat(0f, 1f);
        jumpAnimator.setDuration(loopDuration);
        jumpAnimator.setStartDelay(startDelay);
        jumpAnimator.setRepeatCount(ValueAnimator.INFINITE);
        jumpAnimator.setRepeatMode(ValueAnimator.RESTART);
        jumpAnimator.setInterpolator(new LinearInterpolator());
        jumpAnimator.addUpdateListener(this);
        jumpAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        TextView textView = textViewRef.get();
        if (textView == null) {
            teardown();
            return;
        }
        float fraction = animation.getAnimatedFraction();
        if (fraction < 0.5f) {
            shift = (int) (maxShift * Math.sin(Math.PI * fraction * 2));
        } else {
            shift = 0;
        }
        textView.invalidate();
    }

    /**
     * Stops the jumping for good and puts the characters back on the baseline.
     */
    void teardown() {
        if (jumpAnimator != null) {
            jumpAnimator.removeAllUpdateListeners();
            jumpAnimator.cancel();
        }
        shift = 0;
    }
}

/*
 * Builds and scrubs a "drop" animation of three int values: width, height and radius.
 * setDimensions rebuilds the AnimatorSet in c_3 only when an input differs from the cached ones.
 * Width runs over the whole duration, while height and radius shrink during the first half and
 * come back during the second. Every update writes into the current fields and reports all three
 * to b_3. setProgress seeks each child animator by play time instead of starting the set. A new
 * duration reaches the animators only when a later setDimensions call rebuilds them.
 */
package com.rd.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

public class DropAnimation extends a {

    /**
     * These hold the last inputs to setDimensions and are compared by isDifferent. All start at 0,
     * so a first call with four zero arguments builds nothing.
     */
    private int cachedWidth;
    private int cachedWidthTarget;
    private int cachedHeight;
    private int cachedRadius;

    public enum AnimationType {
        Width,
        Height,
        Radius
    }

    /**
     * Latest animated values, seeded in setDimensions. Each update changes one of them, but all
     * three are reported together.
     */
    private int currentWidth;
    private int currentHeight;
    private int currentRadius;

    public DropAnimation(h.a animationConfig) {
        super(animationConfig);
    }

    @Override
    public Animator a() {
        return createAnimatorSet();
    }

    @Override
    public a a(long duration) {
        return applyDuration(duration);
    }

    // createAnimatorSet 动画创建
    public AnimatorSet createAnimatorSet() {
        // The set starts empty; children are chained onto it only in setDimensions.
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());

        return animationSet;
    }

    // setProgress 设置不同的进度
    public DropAnimation setProgress(float progress) {
        // Nothing happens while c_3 is null. Otherwise every child is seeked by hand.
        if (c_3 != null) {
            // For example, progress 0.75 with a = 400 gives playTime 300.
            long playTime = (long) (a * progress);

            boolean isReverse = false;
            // Children seen before the first one whose duration reaches a are seeked to playTime,
            // clamped to their own duration. Children after it are shifted back by their own
            // duration, which fits the half-length second-half animators. With a = 400 and
            // playTime 300, a 200 ms child before the switch is clamped to 200. The 400 ms width
            // child gets 300 and flips isReverse. A 200 ms child after it gets 100.
            for (Animator animator : ((AnimatorSet) c_3).getChildAnimations()) {
                ValueAnimator valueAnimator = (ValueAnimator) animator;
                long duration = valueAnimator.getDuration();
                long finalPlayTime = isReverse ? playTime - duration : playTime;

                // A negative time means this second-half child has not started yet, so it is left
                // at its current value.
                if (finalPlayTime >= 0) {
                    if (finalPlayTime >= duration) {
                        finalPlayTime = duration;
                    }

                    if (valueAnimator.getValues() != null && valueAnimator.getValues().length > 0) {
                        valueAnimator.setCurrentPlayTime(finalPlayTime);
                    }

                    if (!isReverse && duration >= a) {
                        isReverse = true;
                    }
                }
            }
        }
        return this;
    }

    public DropAnimation applyDuration(long animDuration) {
        // Only stores the duration through the base class. Animators that are already built keep
        // their durations until setDimensions rebuilds them.
        super.a(animDuration);
        return this;
    }

    // setDimensions 设置不同的形状
    public DropAnimation setDimensions(int widthStart, int widthFinish, int height, int maxHeight) {
        // Repeated calls with the same four arguments keep the existing set and its progress.
        if (isDifferent(widthStart, widthFinish, height, maxHeight)) {
            c_3 = createAnimatorSet();

            cachedWidth = widthStart;
            cachedWidthTarget = widthFinish;
            cachedHeight = height;
            cachedRadius = maxHeight;

            // For example, height 30 and maxHeight 30 give targetHeight 10 and targetRadius 20.
            // Integer division and the int cast both truncate.
            int targetHeight = height / 3;
            int targetRadius = (int) (maxHeight / 1.5);

            long duration = a;
            long halfDuration = duration / 2;

            // Seeded so that the first update reports the start values for the two channels that
            // update does not change.
            currentWidth = widthStart;
            currentHeight = height;
            currentRadius = maxHeight;

            // The chain below plays heightUp, radiusUp and width together. Both down halves start
            // after heightUp ends at halfDuration, while width keeps running to the full duration.
            ValueAnimator widthAnimation = createValueAnimator(widthStart, widthFinish, duration, AnimationType.Width);
            ValueAnimator heightAnimationUp = createValueAnimator(height, targetHeight, halfDuration, AnimationType.Height);
            ValueAnimator heightAnimationDown = createValueAnimator(targetHeight, height, halfDuration, AnimationType.Height);

            ValueAnimator radiusAnimationUp = createValueAnimator(maxHeight, targetRadius, halfDuration, AnimationType.Radius);
            ValueAnimator radiusAnimationDown = createValueAnimator(targetRadius, maxHeight, halfDuration, AnimationType.Radius);
            ((AnimatorSet) c_3)
                    .play(heightAnimationUp).with(radiusAnimationUp).with(widthAnimation)
                    .before(heightAnimationDown)
                    .before(radiusAnimationDown);
        }
        return this;
    }

    /**
     * Each animator tags its values with its channel type so that updateValue knows which current
     * field to overwrite.
     */
    private ValueAnimator createValueAnimator(int startValue, final int endValue, long duration, final AnimationType type) {
        ValueAnimator animation = ValueAnimator.ofInt(startValue, endValue);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(duration);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                updateValue(value, type);
            }
        });

        return animation;
    }

    // updateValue表明正在进行的动画中的不同值,主要是缓存
    private void updateValue(int value, AnimationType type) {
        switch (type) {
            case Width:
                currentWidth = value;
                break;
            case Height:
                currentHeight = value;
                break;
            case Radius:
                currentRadius = value;
                break;
        }

        // When b_3 is null, values are still cached but nothing is notified.
        if (b_3 != null) {
            b_3.b(currentWidth, currentHeight, currentRadius);
        }
    }

    private boolean isDifferent(int widthStart, int widthFinish, int height, int maxHeight) {
        return cachedWidth != widthStart ||
                cachedWidthTarget != widthFinish ||
                cachedHeight != height ||
                cachedRadius != maxHeight;
    }
}

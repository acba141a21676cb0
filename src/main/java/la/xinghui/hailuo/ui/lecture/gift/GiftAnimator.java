/*
 * Static builders for the property animators that GiftFrameLayout chains: a vertical slide
 * combined with a fade-out, a horizontal slide with a chosen interpolator, and a four-step
 * sequence. playSequence starts the set before returning it, so callers attach listeners to the
 * returned set while it is already running.
 */
package la.xinghui.hailuo.ui.lecture.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;

public class  GiftAnimator {

    /**
     * Y轴平移动画和渐变动画
     *
     * @param target     需要做插值动画的视图
     * @param startY     开始位置
     * @param endY       结束位置
     * @param duration   动画时长
     * @param startDelay 动画延迟时间
     */
    public static ObjectAnimator createSlideFade(View target, float startY, float endY, int duration, int startDelay) {
        PropertyValuesHolder slideHolder = PropertyValuesHolder.ofFloat("translationY", startY, endY);
        // Alpha always runs from 1 to 0 whatever startY and endY are, so every animator from this
        // method leaves its target fully transparent.
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        ObjectAnimator slideFadeOut = ObjectAnimator.ofPropertyValuesHolder(target, slideHolder, alphaHolder);
        // The delay comes before the duration: with a delay of 800 and a duration of 300, the view
        // holds still for 800 ms and then moves over 300 ms.
        slideFadeOut.setStartDelay(startDelay);
        slideFadeOut.setDuration(duration);
        return slideFadeOut;
    }

    public static ObjectAnimator createSlideX(View target, float startY, float endY, int duration, TimeInterpolator interpolator) {
        // Despite the parameter names, the values drive translationX, so the target moves
        // horizontally from startY to endY.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", startY, endY);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);

        return animator;
    }

    public static AnimatorSet playSequence(ObjectAnimator first, ObjectAnimator second, ObjectAnimator third, ObjectAnimator fourth) {
        AnimatorSet animator = new AnimatorSet();
        // before(second) ties first to second, and each after() hangs the next animator on the one
        // before it, giving a strict first, second, third, fourth order.
        animator.play(first).before(second);
        animator.play(third).after(second);
        animator.play(fourth).after(third);
        // The set is already running when it is returned.
        animator.start();
        return animator;
    }
}

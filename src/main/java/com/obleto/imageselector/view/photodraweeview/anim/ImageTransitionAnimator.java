/*
 * Animates the activity's content view between its full-screen layout and the on-screen rectangle
 * of a thumbnail recorded in ViewOptions. With reverse set, it grows from the thumbnail rectangle
 * to full screen and then restores full opacity. Otherwise it shrinks from full screen onto the
 * thumbnail and then finishes the activity.
 */
package com.obleto.imageselector.view.photodraweeview.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

/**
 * 动画执行器
 *
 */

public class ImageTransitionAnimator extends BaseTransitionAnimator {

    /**
     * Screen position and size of the thumbnail, copied once from the ViewOptions.
     */
    private float originX;
    private float originY;
    private float originWidth;
    private float originHeight;

    public ImageTransitionAnimator(Activity activity, ViewOptions viewOption) {
        super(activity);
        originX = viewOption.x;
        originY = viewOption.y;
        originWidth = viewOption.width;
        originHeight = viewOption.height;
    }

    public void animateTransition(final boolean reverse) {
        View v = getContentView();

        float originAlpha = 1.0f, originScaleX, originScaleY, originTranlationX, originTranlationY;
        float targetAlpha = 1.0f, targetScaleX, targetScaleY, targetTranlationX, targetTranlationY;
        if (reverse) {
            originTranlationX = originX;
            originTranlationY = originY;
            // Scale maps the content size to the thumbnail size: a 270 px wide thumbnail over 1080
            // px wide content gives 0.25. Sizes are read when this runs, so the content must
            // already be laid out.
            originScaleX = originWidth / getContentView().getWidth();
            originScaleY = originHeight / getContentView().getHeight();

            targetTranlationX = 0.0f;
            targetTranlationY = 0.0f;
            targetScaleX = 1.0f;
            targetScaleY = 1.0f;
        } else {
            originTranlationX = 0.0f;
            originTranlationY = 0.0f;
            originScaleX = 1.0f;
            originScaleY = 1.0f;

            targetTranlationX = originX;
            targetTranlationY = originY;
            targetScaleX = originWidth / getContentView().getWidth();
            targetScaleY = originHeight / getContentView().getHeight();
        }
        // A top-left pivot makes x and y the corner of the scaled view, so scaling shrinks it
        // toward the thumbnail's top-left instead of its center.
        v.setPivotX(0.0f);
        v.setPivotY(0.0f);

        AnimatorSet set = new AnimatorSet();
        // Alpha runs from 1 to 1, so the view stays fully visible during the move.
        ObjectAnimator oaAlpha = ObjectAnimator.ofFloat(v, "alpha",
                originAlpha, targetAlpha);
        ObjectAnimator oaTranslationX = ObjectAnimator.ofFloat(v, "x", originTranlationX,
                targetTranlationX);
        ObjectAnimator oaTranslationY = ObjectAnimator.ofFloat(v, "y", originTranlationY,
                targetTranlationY);
        ObjectAnimator oaScaleX = ObjectAnimator.ofFloat(v, "scaleX", originScaleX, targetScaleX);
        ObjectAnimator oaScaleY = ObjectAnimator.ofFloat(v, "scaleY", originScaleY, targetScaleY);

        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end step depends on direction: entering leaves the content opaque, while
                // leaving hides it and closes the activity.
                if (reverse) {
                    restoreOpaque();
                } else {
                    fadeOutAndFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        set.play(oaAlpha).with(oaTranslationX).with(oaTranslationY)
                .with(oaScaleX).with(oaScaleY);
        set.setDuration(getDuration());
        set.setInterpolator(getInterpolator());
        set.start();

    }
}

/*
 * Ties a temporary overlay's life to an animation: the overlay becomes visible when the animation
 * starts and is removed from its parent when it ends, after which an optional second view is made
 * visible.
 */
package com.obleto.imageselector.view.photodraweeview.anim;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 动画结束回调
 *
 */
public class ViewRemovalListener implements Animator.AnimatorListener {
    private View targetView;
    private View revealView;

    public ViewRemovalListener(View targetView, View revealView) {
        this.targetView = targetView;
        this.revealView = revealView;
    }


    @Override
    public void onAnimationStart(Animator animation) {
        targetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        targetView.setVisibility(View.INVISIBLE);

        // The view must still have a parent here.
        ViewGroup parent = (ViewGroup) targetView.getParent();
        parent.removeView(targetView);
        if (revealView != null) {
            revealView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

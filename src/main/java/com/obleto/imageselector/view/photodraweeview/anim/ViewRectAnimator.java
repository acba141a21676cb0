/*
 * Moves and scales a view from where it currently is on screen to a target rectangle while
 * animating its alpha, then reports to a ViewRemovalListener. The caller sets duration,
 * interpolator and end listener before calling animateToRect.
 */
package com.obleto.imageselector.view.photodraweeview.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * 动画管理类
 *
 */
public class ViewRectAnimator {

    private long duration = 300;
    private TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
    private ViewRemovalListener endListener;

    public void setEndListener(ViewRemovalListener endListener) {
        this.endListener = endListener;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void animateToRect(View imageView, Rect targetRect, int fromY, int targetY, float fromAlpha, float targetAlpha) {
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        Rect fromRect = new Rect();
        fromRect.left = location[0];
        fromRect.top = location[1];
        fromRect.right = fromRect.left + imageView.getWidth();
        fromRect.bottom = fromRect.top + imageView.getHeight();

        // fromY and targetY shift the two rectangles up by those amounts; the target shift changes
        // the caller's Rect.
        fromRect.offset(0, -fromY);
        targetRect.offset(0, -targetY);

        imageView.setPivotX(0.0f);
        imageView.setPivotY(0.0f);

        // Scale is the size ratio: a 1080 by 1920 view heading for a 270 by 270 rectangle gets
        // 0.25 and about 0.14. It is applied from a top-left pivot, so the corner lands on the
        // target's left and top.
        float scaleX = targetRect.width() / (float) fromRect.width();
        float scaleY = targetRect.height() / (float) fromRect.height();

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha",
                fromAlpha, targetAlpha);
        ObjectAnimator pfh_left = ObjectAnimator.ofFloat(imageView, "x", fromRect.left,
                targetRect.left);
        ObjectAnimator pfh_top = ObjectAnimator.ofFloat(imageView, "y", fromRect.top,
                targetRect.top);
        ObjectAnimator scale_x = ObjectAnimator.ofFloat(imageView, View.SCALE_X, 1.0f, scaleX);
        ObjectAnimator scale_y = ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 1.0f, scaleY);

        set.play(alpha).with(pfh_left).with(pfh_top).with(scale_x).with(scale_y);
        set.setDuration(duration);
        set.setInterpolator(interpolator);
        // This listener shows the view at the start and removes it at the end.
        set.addListener(endListener);

        set.start();
    }
}

/*
 * Shared base for the full-screen content transition. The constructor swaps the window background
 * for a transparent ColorDrawable and takes the decor view's first child as the view to animate.
 * Subclasses animate that view, then call restoreOpaque to show it fully or fadeOutAndFinish to
 * hide it and close the activity.
 */
package com.obleto.imageselector.view.photodraweeview.anim;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.obleto.imageselector.R;

/**
 * 动画基类
 *
 */
public abstract class BaseTransitionAnimator {
    protected Activity activity;
    /**
     * Milliseconds; subclasses read it through getDuration.
     */
    private long duration = 300;
    private TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
    protected Drawable backgroundDrawable;
    protected View contentView;

    public BaseTransitionAnimator(Activity activity) {
        this.activity = activity;
        backgroundDrawable = new ColorDrawable(activity.getResources().getColor(R.color.transparent));
        ViewGroup viewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        contentView = viewGroup.getChildAt(0);
        this.activity.getWindow().setBackgroundDrawable(backgroundDrawable);
    }


    protected void restoreOpaque() {
        contentView.setAlpha(1.0f);
        backgroundDrawable.setAlpha(255);
    }

    protected void fadeOutAndFinish() {
        contentView.setAlpha(0.0f);
        backgroundDrawable.setAlpha(0);
        activity.finish();
        // Zero resources turn off the system's close animation, since the content has already been
        // animated away.
        activity.overridePendingTransition(0, 0);
    }

    public Activity getActivity() {
        return activity;
    }

    public long getDuration() {
        return duration;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public View getContentView() {
        return contentView;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }
}

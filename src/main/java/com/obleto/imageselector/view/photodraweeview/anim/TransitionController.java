/*
 * Plays the open and close transitions of an image viewer activity, using thumbnail positions
 * passed in its intent under "view_option_list". For the current position, each direction runs two
 * animations together. One is a temporary SimpleDraweeView of the image, laid over the decor view
 * and moved by ViewRectAnimator. The other is the content-view move of ImageTransitionAnimator.
 * setCurrentPosition must be called before enterWithAnimation or exitWithAnimation when the shown
 * image is not at key 0.
 */
package com.obleto.imageselector.view.photodraweeview.anim;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.R;

/**
 * 动画管理器
 *
 */
public class TransitionController {

    /**
     * Holds the listener of the latest overlay; each new animation replaces it.
     */
    private ViewRemovalListener viewRemovalListener;
    private static TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
    private Activity activity;
    /**
     * Keyed by image position; keys may be missing for images that were not on screen.
     */
    private SparseArray<ViewOptions> viewOptionList;
    private int currentPosition;


    public TransitionController(Activity activity) {
        this.activity = activity;
        Bundle bundle = activity.getIntent().getExtras();

        viewOptionList = bundle.getSparseParcelableArray("view_option_list");
    }

    //退场动画
    private void animateEnterFromView(ViewOptions viewOption) {
        // A full-screen overlay that shrinks onto the thumbnail rectangle while its alpha rises
        // from 0 to 1; this path runs on exit.
        final ImageView view = createImageView(viewOption);
        if (view == null) {
            return;
        }
        // Stays invisible until the animation starts, when ViewRemovalListener shows it; it is
        // removed from the decor view at the end.
        view.setVisibility(View.INVISIBLE);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels);
        decorView.addView(view, lp);
        view.setX(0);
        view.setY(0);

        int left = viewOption.x;
        int top = viewOption.y;
        int right = left + viewOption.width;
        int bottom = top + viewOption.height;
        final Rect rect = new Rect(left, top, right, bottom);

        viewRemovalListener = new ViewRemovalListener(view, null);
        final ViewRectAnimator animator = new ViewRectAnimator();
        animator.setDuration(300);
        animator.setInterpolator(interpolator);
        animator.setEndListener(viewRemovalListener);
        // Posted so the start rectangle is read after the overlay has been laid out.
        view.post(new Runnable() {
            @Override
            public void run() {
                animator.animateToRect(view, rect, 0, 0, 0.0f, 1.0f);
            }
        });
    }

    //创建Draweeview
    private ImageView createImageView(ViewOptions viewOption) {
        ImageView view = null;
        // Returns null when there is no option or URL, and callers then skip the overlay.
        if (viewOption == null || viewOption.url == null) {
            return view;
        }

        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(activity);
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // FIT_XY stretches the image to the overlay's bounds, so it keeps filling the rectangle as
        // the view is scaled.
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        simpleDraweeView.setHierarchy(hierarchy);
        simpleDraweeView.setImageURI(viewOption.url);
        view = simpleDraweeView;

        return view;
    }

    //执行页面内容动画
    private void runImageTransition(final ViewOptions viewOption, final boolean reverse) {
        if (!viewOption.visible) {
            return;
        }
        // Skipped when the stored landscape flag differs from the current isLandscape result.
        if (viewOption.landscape != ViewOptionsBundles.isLandscape(activity)) {
            return;
        }
        final ImageTransitionAnimator animator = new ImageTransitionAnimator(activity, viewOption);
        animator.setInterpolator(interpolator);
        animator.setDuration(300);
        activity.getWindow().getDecorView().post(new Runnable() {

            @Override
            public void run() {
                animator.animateTransition(reverse);
            }
        });
    }

    /**
     * An overlay that starts on the thumbnail and grows toward the top-left 80 percent of the
     * screen while fading from 1 to 0; this path runs on enter.
     */
    private void animateExitToView(ViewOptions viewOption) {
        final ImageView view = createImageView(viewOption);
        if (view == null) {
            return;
        }
        view.setVisibility(View.INVISIBLE);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(viewOption.width, viewOption.height);
        decorView.addView(view, lp);
        view.setX(viewOption.x);
        view.setY(viewOption.y);

        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // On a 1080 by 1920 display this gives an 864 by 1536 target, and the duration is 300
        // times 0.8, or 240 ms.
        int w = (int) (displayMetrics.widthPixels * 0.8f), h = (int) (displayMetrics.heightPixels * 0.8f);
        final Rect rect = new Rect(0, 0, w, h);

        float scale = 0.8f;
        viewRemovalListener = new ViewRemovalListener(view, null);
        final ViewRectAnimator animator = new ViewRectAnimator();
        animator.setDuration((long) (300 * scale));
        animator.setInterpolator(interpolator);
        animator.setEndListener(viewRemovalListener);
        view.post(new Runnable() {
            @Override
            public void run() {
                animator.animateToRect(view, rect, 0, 0, 1.0f, 0.0f);
            }
        });
    }

    private void animateTransition(final ViewOptions viewOption, final boolean reverse) {
        // reverse true is the enter direction and false the exit direction; the content-view
        // transition runs in both.
        if (reverse) {
            animateExitToView(viewOption);
        } else {
            animateEnterFromView(viewOption);
        }

        runImageTransition(viewOption, reverse);
    }

    public void exitWithAnimation() {
        final ViewOptions viewOption = viewOptionList == null ? null : viewOptionList.get(currentPosition);
        // Without a usable option, the activity simply closes with the scale_in and scale_out
        // resources.
        if (viewOption == null || !viewOption.visible || !viewOption.landscape) {
            activity.finish();
            activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
        } else {
            animateTransition(viewOption, false);
        }
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public void enterWithAnimation() {
        if (viewOptionList == null) {
            return;
        }
        final ViewOptions viewOption = viewOptionList.get(currentPosition);
        // Enter also needs a URL; without a usable option, nothing is animated.
        if (viewOption == null || viewOption.url == null || !viewOption.visible || !viewOption.landscape) {
            return;
        }
        animateTransition(viewOption, true);
    }
}

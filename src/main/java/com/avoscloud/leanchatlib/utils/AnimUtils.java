/*
 * Static helpers that slide, fade, shake or pulse Android views, with every TranslateAnimation
 * offset given as a fraction of the view's own width or height. Hide helpers start the animation
 * and then set GONE at once; show helpers set VISIBLE first and then animate. The view animation
 * is still drawn after GONE because a parent draws children that have an animation attached. The
 * ...AndDismiss and ...Delayed methods return an RxJava Disposable for a timer that later hides
 * the view, but only if it is still VISIBLE; disposing it with cancelAnimDisposeable cancels that
 * hide. Empty error handlers discard timer errors.
 */
package com.avoscloud.leanchatlib.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class AnimUtils {
    /**
     * Slides v in from one width to the right over 300 ms. After delayTime milliseconds it slides
     * v back out to the right on the main thread and sets it GONE. The returned Disposable cancels
     * that pending exit.
     */
    public static Disposable showTipViewR2LAnimation(final View v, long delayTime) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        v.startAnimation(animation);
        v.setVisibility(View.VISIBLE);
        return Observable.timer(delayTime, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Skips the exit when something else has already hidden the view, so it is not
                    // animated out twice.
                    if(v.getVisibility() == View.VISIBLE){
                        Animation animationR2L = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, 1f,
                                Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, 0f);
                        animationR2L.setDuration(300);
                        v.startAnimation(animationR2L);
                        v.setVisibility(View.GONE);
                    }
                }, throwable -> {
                });
    }

    /**
     * Slides the view down by its own height (y from 0 to +1) in 300 ms; GONE is set right after
     * the start, so its layout space is freed immediately.
     */
    public static void hideBottomViewWithAnim(View bottomView) {
        // clearAnimation stops any running show or hide, so the new slide starts from the view's
        // rest position.
        bottomView.clearAnimation();
        Animation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(300);
        bottomView.startAnimation(mHiddenAction);
        bottomView.setVisibility(View.GONE);
    }

    /**
     * Same as the two-argument form with a null callback.
     */
    public static Disposable hideBottomViewDelayed(View bottomView) {
        return hideBottomViewDelayed(bottomView, null);
    }

    /**
     * The hide starts 4 seconds after the call; animCallback runs only if the view was still
     * VISIBLE when the timer fired.
     */
    public static Disposable hideBottomViewDelayed(View bottomView, AnimCallback animCallback) {
      return Observable.timer(4l, TimeUnit.SECONDS)
          .compose(RxUtils.io_main())
          .subscribe(aLong -> {
            if (bottomView.getVisibility() == View.VISIBLE) {
              AnimUtils.hideBottomViewWithAnim(bottomView);
              if(animCallback != null){
                  animCallback.callback();
              }
            }
          }, throwable -> {
          });
    }

    /**
     * Fades from alpha 1 to 0 over 300 ms while the view is already marked GONE.
     */
    public static void hideViewWithAlpahAnim(View v){
        v.clearAnimation();
        Animation alphaAnim = new AlphaAnimation(1.0f , 0.0f);
        alphaAnim.setDuration(300);
        v.startAnimation(alphaAnim);
        v.setVisibility(View.GONE);
    }

    /**
     * Sets VISIBLE first, then fades from alpha 0 to 1 over 300 ms.
     */
    public static void showViewWithAlpahAnim(View v){
        v.clearAnimation();
        v.setVisibility(View.VISIBLE);
        Animation alphaAnim = new AlphaAnimation(0.0f , 1.0f);
        alphaAnim.setDuration(300);
        v.startAnimation(alphaAnim);
    }

    /**
     * Accepts null and already-disposed handles; pass the Disposables returned here to cancel a
     * pending automatic hide.
     */
    public static void cancelAnimDisposeable(Disposable animDisposeable) {
        if(animDisposeable != null && !animDisposeable.isDisposed()) {
            animDisposeable.dispose();
        }
    }

    /**
     * Reverse of hideBottomViewWithAnim: starts one height below the rest position and slides up
     * to 0.
     */
    public static void showBottomViewWithAnim(View bottomView) {
        bottomView.clearAnimation();
        bottomView.setVisibility(View.VISIBLE);
        Animation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(300);
        bottomView.startAnimation(mHiddenAction);
    }

    /**
     * Same as the two-argument form with no callback.
     */
    public static Disposable showTopViewAndDismiss(View topView) {
        return showTopViewAndDismiss(topView, null);
    }

    /**
     * Drops the view in from one height above (y from -1 to 0). After 4 seconds, if it is still
     * VISIBLE, it slides back up through hideTopViewWithAnim, and then animCallback is called.
     */
    public static Disposable showTopViewAndDismiss(View topView, AnimCallback animCallback) {
        topView.clearAnimation();
        topView.setVisibility(View.VISIBLE);
        Animation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(300);
        topView.startAnimation(mHiddenAction);
        return Observable.timer(4l, TimeUnit.SECONDS)
                .compose(RxUtils.io_main())
                .subscribe(aLong -> {
                    if (topView.getVisibility() == View.VISIBLE) {
                        AnimUtils.hideTopViewWithAnim(topView);
                        if(animCallback != null){
                            animCallback.callback();
                        }
                    }
                }, throwable -> {
                });
    }

    /**
     * Same slide-down entrance as showTopViewAndDismiss, but with no timed hide.
     */
    public static void showTopViewWithAnim(View topView) {
        topView.clearAnimation();
        topView.setVisibility(View.VISIBLE);
        Animation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(300);
        topView.startAnimation(mHiddenAction);
    }

    /**
     * animCallback runs from onAnimationEnd, after the 300 ms entrance has finished, not when this
     * method returns; null means no callback.
     */
    public static void showTopViewWithAnim(View topView, AnimCallback animCallback) {
        topView.clearAnimation();
        topView.setVisibility(View.VISIBLE);
        Animation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(300);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(animCallback != null){
                    animCallback.callback();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        topView.startAnimation(mHiddenAction);
    }

    /**
     * Slides up by one height (y from 0 to -1) and sets GONE right away.
     */
    public static void hideTopViewWithAnim(View topView) {
        topView.clearAnimation();
        Animation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(300);
        topView.startAnimation(mHiddenAction);
        topView.setVisibility(View.GONE);
    }

    /**
     * The callback fires at the end of the animation, about 300 ms after the view was set GONE.
     */
    public static void hideTopViewWithAnim(View topView, AnimCallback animCallback) {
        topView.clearAnimation();
        Animation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(300);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(animCallback != null){
                    animCallback.callback();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        topView.startAnimation(mHiddenAction);
        topView.setVisibility(View.GONE);
    }

    /**
     * toDeltay is a fraction of the view's height: 0.5f slides it down half its height before it
     * vanishes, and 1.0f matches the one-argument form.
     */
    public static void hideBottomViewWithAnim(View bottomView, float toDeltay) {
        bottomView.clearAnimation();
        Animation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, toDeltay);
        mHiddenAction.setDuration(300);
        bottomView.startAnimation(mHiddenAction);
        bottomView.setVisibility(View.GONE);
    }

    /**
     * fromDeltay is the start offset as a fraction of the view's height; 1.0f gives the same
     * motion as the one-argument form.
     */
    public static void showBottomViewWithAnim(View bottomView, float fromDeltay) {
        bottomView.clearAnimation();
        bottomView.setVisibility(View.VISIBLE);
        Animation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, fromDeltay, Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(300);
        bottomView.startAnimation(mHiddenAction);
    }

    /**
     * Hook that the timed and listener-based helpers call after a hide or show; every caller in
     * this class checks it for null first.
     */
    public interface AnimCallback{
        void callback();
    }

    /**
     * Uses the default display time of 4 seconds.
     */
    public static Disposable showBottomViewAndDismiss(View bottomView) {
        return showBottomViewAndDismiss(bottomView, 4);
    }

    public static Disposable showBottomViewAndDismiss(View bottomView, AnimCallback animCallback) {
        return showBottomViewAndDismiss(bottomView, 4, animCallback);
    }

    /**
     * Hides a top view after 4 seconds with hideTopViewWithAnim and plays no entrance; if the view
     * is already hidden by then, nothing happens.
     */
    public static Disposable hideTopViewDelayed(View view) {
        return Observable.timer(4l, TimeUnit.SECONDS)
                .compose(RxUtils.io_main())
                .subscribe(aLong -> {
                    if (view.getVisibility() == View.VISIBLE) {
                        AnimUtils.hideTopViewWithAnim(view);
                    }
                }, throwable -> {
                });
    }

    /**
     * Slides the view up from one height below, then after showTime seconds hides it with
     * hideBottomViewWithAnim if it is still VISIBLE and calls animCallback. With showTime 4 this
     * means about 0.3 s in, 3.7 s at rest and 0.3 s out.
     */
    public static Disposable showBottomViewAndDismiss(View bottomView, int showTime, AnimCallback animCallback) {
        bottomView.clearAnimation();
        bottomView.setVisibility(View.VISIBLE);
        Animation mShowedAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowedAction.setDuration(300);
        bottomView.startAnimation(mShowedAction);
        // The timer starts together with the entrance, and showTime is in seconds, unlike the
        // millisecond delayTime of showTipViewR2LAnimation.
        return Observable.timer(showTime, TimeUnit.SECONDS)
                .compose(RxUtils.io_main())
                .subscribe(aLong -> {
                    if (bottomView.getVisibility() == View.VISIBLE) {
                        AnimUtils.hideBottomViewWithAnim(bottomView);
                        if(animCallback != null){
                            animCallback.callback();
                        }
                    }
                }, throwable -> {
                });
    }

    public static Disposable showBottomViewAndDismiss(View bottomView, int showTime) {
        return showBottomViewAndDismiss(bottomView, showTime, null);
    }

    /**
     * Keyframes are at 0 and +6 dp. CycleInterpolator(5f) swings the fraction between -1 and 1
     * five times over the duration, so the view shakes by ±6 dp and ends at 0.
     */
    public static void startShakeHorizontalAnim(View v, long duration) {
        ObjectAnimator horizontalShake = ObjectAnimator.ofFloat(v,"translationX",
                0, PixelUtils.dp2px(6f));
        horizontalShake.setInterpolator(new CycleInterpolator(5f));
        horizontalShake.setDuration(duration);
        horizontalShake.start();
    }

    /**
     * View基于透明度的闪动
     *
     * @param v
     */
    public static void showViewByAlphaAnim(View v) {
        // Blinks by running alpha from 1 to 0 through CycleInterpolator(5): five cycles in 1300
        // ms, about 260 ms each. The final fraction is 0, so alpha ends at 1.
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, View.ALPHA, 1.0f, 0.0f).setDuration(1300);
        anim.setInterpolator(new CycleInterpolator(5));
        anim.start();
    }

    /**
     * Ten evenly spaced keyframes over duration ms: the view shrinks to 0.9, then stays at 1.05
     * scale while rotation swings between -1.05 and 1.05 degrees, and finally returns to scale 1
     * and angle 0.
     */
    public static void startTadaAnim(View view, int duration) {
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0.9f, 0.9f, 1.05f, 1.05f, 1.05f, 1.05f, 1.05f, 1.05f, 1.0f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0.9f, 0.9f, 1.05f, 1.05f, 1.05f, 1.05f, 1.05f, 1.05f, 1.0f);
        PropertyValuesHolder rotateHolder = PropertyValuesHolder.ofFloat(View.ROTATION, 0.0f, -1.05f, -1.05f, 1.05f, -1.05f, 1.05f, -1.05f, 1.05f, -1.05f, 0.0f);
        ObjectAnimator.ofPropertyValuesHolder(view, rotateHolder, scaleXHolder, scaleYHolder).setDuration(duration).start();
    }

    /**
     * Acts only on a non-null VISIBLE view: slides it right by its own width, then sets GONE.
     */
    public static void hideViewFromL2R(View v) {
        if (v != null && v.getVisibility() == View.VISIBLE) {
            v.clearAnimation();
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(300);
            v.startAnimation(animation);
            v.setVisibility(View.GONE);
        }
    }
    /**
     * Mirror of hideViewFromL2R: x moves from 0 to -1 width, so the view leaves to the left.
     */
    public static void hideViewFromR2L(View v) {
        if (v != null && v.getVisibility() == View.VISIBLE) {
            v.clearAnimation();
            Animation animationR2L = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
            animationR2L.setDuration(300);
            v.startAnimation(animationR2L);
            v.setVisibility(View.GONE);
        }
    }
    /**
     * Acts only on a GONE view, so an INVISIBLE one is left as it is; the view enters from one
     * width to the left.
     */
    public static void showViewFromL2R(View v) {
        if (v != null && v.getVisibility() == View.GONE) {
            v.clearAnimation();
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(300);
            v.startAnimation(animation);
            v.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Enters from one width to the right; unlike showTipViewR2LAnimation, it sets no timed hide.
     */
    public static void showViewFromR2L(View v) {
        if (v != null && v.getVisibility() == View.GONE) {
            v.clearAnimation();
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(300);
            v.startAnimation(animation);
            v.setVisibility(View.VISIBLE);
        }
    }

}

package la.xinghui.hailuo.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Short attention effects: a tip that shows for a moment, a slow endless spin.
 */
public class HighlightUtils {
    private static final long TIP_SHOW_MILLIS = 2500L;

    /**
     * Shows the tip view and hides it again after 2.5 s; the timer goes into disposables, so it
     * ends with the screen.
     */
    public static void showTip(View tipView, CompositeDisposable disposables) {
        tipView.setVisibility(View.VISIBLE);
        tipView.setAlpha(0f);
        tipView.animate().alpha(1f).setDuration(200L).start();
        disposables.add(Observable.timer(TIP_SHOW_MILLIS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> tipView.animate().alpha(0f).setDuration(200L)
                                .withEndAction(() -> tipView.setVisibility(View.GONE)).start(),
                        e -> tipView.setVisibility(View.GONE)));
    }

    /**
     * A full turn every durationMillis, repeated until cancelled. The caller starts it.
     */
    public static ObjectAnimator startRotation(View view, long durationMillis) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        return animator;
    }
}

/*
 * Static helpers that build or play property animations on Android views for the game screens: a
 * styled title label, a shrink-and-fade hide, a scale pop with fade-in, a bounce that floats
 * upward and then detaches the view, and a plain scale pop. The create methods return animators
 * that have not been started, so the caller can configure and start them. The play methods start
 * their animation at once.
 */
package la.xinghui.hailuo.ui.game.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.PixelUtils;

import la.xinghui.hailuo.R;

public class GameAnimUtils {
    /**
     * Builds a 20 sp, gold, fake-bold label with no layout params; the caller adds it to a parent.
     */
    public static TextView createTitleView(Context context) {
        TextView titleTextView = new TextView(context);
        titleTextView.setTextSize(20);
        titleTextView.setTextColor(context.getResources().getColor(R.color.gold));
        titleTextView.getPaint().setFakeBoldText(true);
        return titleTextView;
    }

    /**
     * Animates from the view's current alpha and scale down to 0 on both axes over the given
     * duration. The view stays attached and invisible afterwards, and the caller must start the
     * animator.
     */
    public static ObjectAnimator createHideAnimator(View view, long duration) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0);
        ObjectAnimator hideAnimator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.ALPHA, 0), scaleX, scaleY);
        hideAnimator.setDuration(duration);
        return hideAnimator;
    }

    public static ObjectAnimator createDefaultPopAnimator(View view) {
        return createPopAnimator(view, 1.2F);
    }

    /**
     * Scale keyframes run from 0.8 at the start to maxSize at 80% of the time, then settle at 1.0,
     * while alpha rises from 0 to 1. With the default 1.2, the view overshoots by a fifth before
     * settling. No duration is set here.
     */
    public static ObjectAnimator createPopAnimator(View view, float maxSize) {
        Keyframe frame1 = Keyframe.ofFloat(0, 0.8f);
        Keyframe frame2 = Keyframe.ofFloat(0.8f, maxSize);
        Keyframe frame3 = Keyframe.ofFloat(1.0f, 1.0f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, frame1, frame2, frame3);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, frame1, frame2, frame3);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1);
        return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, alpha);
    }

    public static void playFloatAwayAndRemove(View qaResultView) {
        // Five values make a bounce: grow from 0.4 to 1.2, then ease back through 1.1 and 1.05 to
        // 1.0.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(qaResultView, "scaleX", 0.4f, 1.2f, 1.1f, 1.05f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(qaResultView, "scaleY", 0.4f, 1.2f, 1.1f, 1.05f, 1.0f);
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(qaResultView, "alpha", 0.4f, 1.0f);
        // Second phase: move to a translationY of minus 30 dp while fading to 0.
        ObjectAnimator floatAway = ObjectAnimator.ofPropertyValuesHolder(qaResultView, PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -PixelUtils.dp2px(30)), PropertyValuesHolder.ofFloat(View.ALPHA, 0));
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.setDuration(300);
        animatorSet1.playTogether(scaleX, scaleY, alpha1);
        AnimatorSet animatorSet2 = new AnimatorSet();
        // An AnimatorSet applies its duration to each child, so this 500 ms replaces the inner
        // set's 300 ms and each of the two phases lasts 500 ms.
        animatorSet2.setDuration(500);
        animatorSet2.playSequentially(animatorSet1, floatAway);
        animatorSet2.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet2.setTarget(qaResultView);
        animatorSet2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Detaching at the end needs the view to still have a ViewGroup parent at that
                // moment; with no parent the removal call has nothing to act on.
                super.onAnimationEnd(animation);
                ((ViewGroup) qaResultView.getParent()).removeView(qaResultView);
            }
        });
        animatorSet2.start();
    }

    /**
     * Like createPopAnimator with a 1.3 peak, but without the fade, fixed at 500 ms and started
     * immediately.
     */
    public static void playPopAnimation(View imageView) {
        Keyframe frame1 = Keyframe.ofFloat(0, 0.8f);
        Keyframe frame2 = Keyframe.ofFloat(0.8f, 1.3f);
        Keyframe frame3 = Keyframe.ofFloat(1.0f, 1.0f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, frame1, frame2, frame3);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, frame1, frame2, frame3);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(imageView, scaleX, scaleY);
        animator.setDuration(500);
        animator.start();
    }
}

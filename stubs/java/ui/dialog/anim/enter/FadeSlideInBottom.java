// Stand-in for a dialog animation of unknown origin (not in this tree, not served here), used as a
// Flyco BaseAnimatorSet: a small working replacement with only what this app calls.
package ui.dialog.anim.enter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/** Rises a short way from below while it fades in. */
public class FadeSlideInBottom extends BaseAnimatorSet {
    public FadeSlideInBottom() {
        duration = 300;
    }

    @Override
    public void setAnimation(View view) {
        float distance = 60 * view.getContext().getResources().getDisplayMetrics().density;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", distance, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1));
    }
}

// Stand-in for a dialog animation of unknown origin (not in this tree, not served here), used as a
// Flyco BaseAnimatorSet: a small working replacement with only what this app calls.
package lib.animation.dialog.enter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/** Grows the view to full size while it fades in. */
public class ScaleInAnim extends BaseAnimatorSet {
    public ScaleInAnim() {
        duration = 300;
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1),
                ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1));
    }
}

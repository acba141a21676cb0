// Stand-in for a dialog animation of unknown origin (not in this tree, not served here), used as a
// Flyco BaseAnimatorSet: a small working replacement with only what this app calls.
package lib.animation.dialog.exit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/** Shrinks the view while it fades out. */
public class ScaleOutAnim extends BaseAnimatorSet {
    public ScaleOutAnim() {
        duration = 300;
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1, 0.8f),
                ObjectAnimator.ofFloat(view, "scaleY", 1, 0.8f),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0));
    }
}

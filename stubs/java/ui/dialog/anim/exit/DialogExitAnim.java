// Stand-in for a dialog animation of unknown origin (not in this tree, not served here), used as a
// Flyco BaseAnimatorSet: a small working replacement with only what this app calls.
package ui.dialog.anim.exit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/** Fades the dialog out. */
public class DialogExitAnim extends BaseAnimatorSet {
    public DialogExitAnim() {
        duration = 200;
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 1, 0));
    }
}

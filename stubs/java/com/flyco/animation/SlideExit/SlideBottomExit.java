// Stand-in for the Flyco Animation library (com.flyco.animation), not served here: a small working
// replacement with only the members this app calls.
package com.flyco.animation.SlideExit;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/** Slides the view down off the screen while it fades out. */
public class SlideBottomExit extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", 0, 250 * dm.density),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0));
    }
}

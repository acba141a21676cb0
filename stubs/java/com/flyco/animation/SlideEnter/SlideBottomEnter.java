// Stand-in for the Flyco Animation library (com.flyco.animation), not served here: a small working
// replacement with only the members this app calls.
package com.flyco.animation.SlideEnter;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/** Slides the view up from below the screen while it fades in. */
public class SlideBottomEnter extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", 250 * dm.density, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1));
    }
}

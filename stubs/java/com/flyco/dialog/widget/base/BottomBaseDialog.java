// Stand-in for the Flyco Dialog library (com.flyco.dialog), not served here: a small working
// replacement with only the members this app calls.
package com.flyco.dialog.widget.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/**
 * A dialog at the bottom of the screen, sliding up and down unless the subclass sets other
 * animations. Given an animateView, that view shrinks a little behind the dialog while it shows.
 */
public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BottomTopBaseDialog<T> {

    public BottomBaseDialog(Context context) {
        this(context, null);
    }

    public BottomBaseDialog(Context context, View animateView) {
        super(context);
        mAnimateView = animateView;
        showAnim(new Slide(true));
        dismissAnim(new Slide(false));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLlTop.setGravity(Gravity.BOTTOM);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected BaseAnimatorSet getWindowInAs() {
        return new WindowScale(1f, 0.9f);
    }

    @Override
    protected BaseAnimatorSet getWindowOutAs() {
        return new WindowScale(0.9f, 1f);
    }

    /** Slides the content up from below the screen (in) or back down (out). */
    private static class Slide extends BaseAnimatorSet {
        private final boolean in;

        Slide(boolean in) {
            this.in = in;
        }

        @Override
        public void setAnimation(View view) {
            float distance = view.getContext().getResources().getDisplayMetrics().heightPixels;
            animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY",
                    in ? distance : 0, in ? 0 : distance));
        }
    }

    private static class WindowScale extends BaseAnimatorSet {
        private final float from;
        private final float to;

        WindowScale(float from, float to) {
            this.from = from;
            this.to = to;
        }

        @Override
        public void setAnimation(View view) {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "scaleX", from, to),
                    ObjectAnimator.ofFloat(view, "scaleY", from, to));
        }
    }
}

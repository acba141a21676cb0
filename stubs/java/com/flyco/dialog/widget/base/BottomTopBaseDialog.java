// Stand-in for the Flyco Dialog library (com.flyco.dialog), not served here: a small working
// replacement with only the members this app calls.
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/**
 * Base of dialogs that slide in at a screen edge. While the dialog shows, the animation from
 * {@link #getWindowInAs()} plays on {@link #mAnimateView} (a view of the screen behind, may be
 * null), and {@link #getWindowOutAs()} on dismiss; either may be null for none.
 */
public abstract class BottomTopBaseDialog<T extends BottomTopBaseDialog<T>> extends BaseDialog<T> {
    protected View mAnimateView;

    public BottomTopBaseDialog(Context context) {
        super(context);
    }

    /** Duration (ms) of the dialog's own show and dismiss animations. */
    @SuppressWarnings("unchecked")
    public T innerAnimDuration(long innerAnimDuration) {
        mInnerAnimDuration = innerAnimDuration;
        return (T) this;
    }

    protected abstract BaseAnimatorSet getWindowInAs();

    protected abstract BaseAnimatorSet getWindowOutAs();

    @Override
    public void show() {
        boolean wasShowing = isShowing();
        super.show();
        if (!wasShowing && mAnimateView != null) {
            BaseAnimatorSet windowIn = getWindowInAs();
            if (windowIn != null) {
                windowIn.listener(null).playOn(mAnimateView);
            }
        }
    }

    @Override
    public void dismissWithAnim() {
        if (isShowing() && mAnimateView != null) {
            BaseAnimatorSet windowOut = getWindowOutAs();
            if (windowOut != null) {
                windowOut.listener(null).playOn(mAnimateView);
            }
        }
        super.dismissWithAnim();
    }
}

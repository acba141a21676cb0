/*
 * Spins a Fresco image view endlessly while it is attached to a window, making one full turn every
 * 10 seconds at constant speed. The animator is built in the constructor, started on attach, and
 * cancelled and dropped on detach.
 */
package la.xinghui.hailuo.ui.view.anim;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;

public class RotationAnimationView extends SimpleDraweeView{
    private ObjectAnimator animator;

    public RotationAnimationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RotationAnimationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimator();
    }

    private void initAnimator() {
        // Rotation runs from 0 to 360 degrees and then restarts, so each turn flows straight into
        // the next.
        animator = ObjectAnimator.ofFloat(this,View.ROTATION,0,360);
        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching sets the animator to null, so a reattached view builds a new one and starts
        // again from 0 degrees.
        if (animator == null) {
            initAnimator();
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Cancelling stops the endless animation once the view leaves the window.
            animator.cancel();
            animator = null;
        }
    }
}

/*
 * A view whose background is a top-to-bottom gradient between two colours, both starting at the
 * same translucent black so it first appears solid. Acting as a ValueAnimator update listener, it
 * casts each animated value to ColorValues, pushes its two colours into the gradient and
 * invalidates. onDraw then installs the gradient as the background. The animator lifecycle
 * callbacks do nothing.
 */
package la.xinghui.hailuo.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.avoscloud.leanchatlib.R;

public class ColorAnimationView extends View implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    private ColorValues colorValues;
    private GradientDrawable gradientDrawable;

    public ColorAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.colorValues = new ColorValues();
        colorValues.startColor = getResources().getColor(R.color.black_40_alpha);
        colorValues.endColor = getResources().getColor(R.color.black_40_alpha);
        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colorValues.startColor, colorValues.endColor});
    }


    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce ColorValues objects, because any other value type makes this
        // cast throw ClassCastException.
        colorValues = (ColorValues) animation.getAnimatedValue();
        gradientDrawable.setColors(new int[]{colorValues.startColor, colorValues.endColor});
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colorValues == null)
            return;
        // The same gradient instance is reinstalled on each draw, so colour changes made through
        // setColors show up as the background.
        setBackground(gradientDrawable);
    }

    /**
     * A plain holder for the gradient's top and bottom colours, used as the animated value type.
     */
    public static class ColorValues {
        public int startColor;
        public int endColor;

    }

}

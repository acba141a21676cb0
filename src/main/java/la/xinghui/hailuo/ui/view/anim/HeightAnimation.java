/*
 * Animates a view's layout height from a start value to an end value in step with the interpolated
 * time, and requests a new layout on every frame.
 */
package la.xinghui.hailuo.ui.view.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation
{
    protected final View view;
    protected final int startHeight;
    protected float heightDelta;

    public HeightAnimation(View view,int start, int end)
    {
        this.view = view;
        startHeight = start;
        heightDelta = end - startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation)
    {
        // For example, start 100 and end 300 at time 0.5 gives 100 + 200 × 0.5 = 200; the int cast
        // drops any fraction.
        view.getLayoutParams().height = (int) (startHeight + heightDelta * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds()
    {
        return true;
    }
}

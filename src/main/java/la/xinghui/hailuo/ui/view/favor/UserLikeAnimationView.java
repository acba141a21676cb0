/*
 * Shows a floating like animation. Each call to showLikeAnimation adds a new image at the bottom
 * center, grows and fades it in, moves it along a randomly shaped path to the top while it fades
 * out, and then removes it. The path points come from the width and height cached in onMeasure, so
 * likes can only be shown after the view has been measured. All of the added images share one
 * drawable and one layout params object.
 */
package la.xinghui.hailuo.ui.view.favor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.avoscloud.leanchatlib.utils.PixelUtils;

import java.util.Random;

import la.xinghui.hailuo.R;

public class UserLikeAnimationView extends RelativeLayout {

    private Context context;
    private Drawable likeDrawable;
    private int drawableWidth;
    private int drawableHeight;
    /**
     * One params object is reused by every added image. Its rules place each image at the bottom
     * center until the path animation moves it with setX and setY.
     */
    private RelativeLayout.LayoutParams layoutParams;
    Random random = new Random();
    /**
     * Filled in initialize with the four interpolators below; buildAnimator picks one of them at
     * random for each like.
     */
    private Interpolator[] interpolators;
    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * Holds only the path animator of the most recent like, because each call overwrites it.
     */
    private ValueAnimator pathAnimator;
    /**
     * Cached by onMeasure and zero until the first measure pass. randomPoint and
     * createPathAnimator need a width above 40dp and a positive height, because Random.nextInt
     * throws for a bound of zero or less.
     */
    private int measuredHeight;
    private int measuredWidth;

    public UserLikeAnimationView(Context context) {
        super(context);
        initialize(context);
    }

    public UserLikeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public UserLikeAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        likeDrawable = this.getResources().getDrawable(R.drawable.lecture_like_img);
        drawableWidth = likeDrawable.getIntrinsicWidth();
        drawableHeight = likeDrawable.getIntrinsicHeight();
        layoutParams = new RelativeLayout.LayoutParams(drawableWidth, drawableHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        interpolators = new Interpolator[]{
                linearInterpolator, accelerateInterpolator, decelerateInterpolator, accelerateDecelerateInterpolator};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    /**
     * Each call adds its own ImageView, so several likes can float at the same time;
     * ViewRemoveListener takes each one out again.
     */
    public void showLikeAnimation() {
        ImageView iv = new ImageView(this.getContext());
        iv.setImageDrawable(likeDrawable);
        iv.setLayoutParams(layoutParams);
        addView(iv);
        Animator animator = buildAnimator(iv);
        animator.addListener(new ViewRemoveListener(iv));
        animator.start();
    }

    private Animator buildAnimator(View target) {
        AnimatorSet set = createAlphaScaleAnimator(target);
        ValueAnimator valueAnimator = createPathAnimator(target);
        AnimatorSet allSet = new AnimatorSet();
        allSet.playSequentially(set, valueAnimator);
        // nextInt(4) returns 0 to 3, one index for each array entry, so every like gets one of the
        // four easings at random.
        allSet.setInterpolator(interpolators[random.nextInt(4)]);
        set.setTarget(target);
        return allSet;
    }

    private AnimatorSet createAlphaScaleAnimator(View target) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);

        AnimatorSet alphaScaleSet = new AnimatorSet();
        alphaScaleSet.setDuration(500);
        alphaScaleSet.setInterpolator(linearInterpolator);
        alphaScaleSet.playTogether(alpha, scaleX, scaleY);
        alphaScaleSet.setTarget(target);
        return alphaScaleSet;
    }
    // Floats from the bottom center to a random point at the top along a curve through two random control points
    private ValueAnimator createPathAnimator(View target) {
        PointF point2 = randomPoint(2);
        PointF point1 = randomPoint(1);

        // The start is the bottom center with the image size taken off: width 300, height 600 and
        // a 40 by 40 image give (130, 560). The end has a random x that stays at least 35dp from
        // the right edge, and y 0.
        pathAnimator = ValueAnimator.ofObject(new BezierPointEvaluator(point2, point1),
                new PointF((measuredWidth-drawableWidth)/2, measuredHeight-drawableHeight),
                new PointF(random.nextInt(measuredWidth - PixelUtils.dp2px(35.0F)), 0));
        pathAnimator.setDuration(3000);
        pathAnimator.setTarget(target);
        pathAnimator.addUpdateListener(new PositionUpdateListener(target));
        return pathAnimator;
    }
    /**
     * Builds a random control point with x from 0 up to the width minus 40dp and y from 0 up to
     * height divided by number. With number 2 it stays in the top half (below 300 for a view 600
     * high); number 1 allows the full height.
     */
    private PointF randomPoint(int number) {
        int randomWidth = random.nextInt(measuredWidth - PixelUtils.dp2px(40.0F));
        int randomHeight = random.nextInt(measuredHeight / number);
        return new PointF(randomWidth, randomHeight);
    }

    private class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private View targetView;
        public PositionUpdateListener(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // setX and setY put the image's top-left corner at the evaluated point. Alpha falls
            // from 1 toward 0 as the path progresses, so the image fades while it rises.
            PointF pointF = (PointF) animation.getAnimatedValue();
            targetView.setX(pointF.x);
            targetView.setY(pointF.y);
            targetView.setAlpha(1 - animation.getAnimatedFraction());
        }
    }

    /**
     * The view is removed on both end and cancel, so finished images do not pile up in the layout.
     */
    private class ViewRemoveListener extends AnimatorListenerAdapter {
        private View target;

        public ViewRemoveListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeView(target);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            removeView(target);
        }
    }
}

/*
 * Flips through pages built from a ViewFlipperAdapter on a timer. setAdapter registers this view
 * as the adapter's data listener and calls populate, which rebuilds all pages whenever the adapter
 * reports a change. Each page is either one bound item view or a vertical LinearLayout of
 * itemsPerPage item views. startFlipping runs only when pageCount exceeds minPagesToFlip. showNext
 * can stop at the last page and notify a FinishLoopListener, or pick a random interval after each
 * flip.
 */
package la.xinghui.hailuo.ui.view.viewflipper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.Random;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.viewflipper.ViewFlipperAdapter.DataChangeListener;
import la.xinghui.ptr_lib.util.DensityUtils;

/**
 * 跑马灯控件, 支持单页单行与单页多行两种布局.
 */
public class VMarqueeView extends ViewFlipper implements DataChangeListener {

    //当停到最后一页的时候是否继续动起来，比如说当切换到最后一页的时候是否翻到第一页？这里提供一个选项
    private boolean stopAtLast;
    /**
     * When set, showNext replaces the flip interval after each flip with a random number of
     * seconds between minInterval and maxInterval.
     */
    private boolean randomInterval;
    /**
     * Interval bounds in seconds; showNext multiplies the chosen value by 1000 before calling
     * setFlipInterval.
     */
    private int minInterval;
    private int maxInterval;
    private boolean durationEnabled = false;
    private boolean singleLine = true;
    private int flipInterval = 5 * 1000;
    private int animationDuration = 1 * 1000;
    private int textSize = 14;
    private int textColor = Color.parseColor("#888888");
    private int itemsPerPage = 1;
    /**
     * The timer starts only when pageCount is strictly greater than this, so the default of 1
     * leaves a single page still.
     */
    private int minPagesToFlip = 1;
    /**
     * Controls whether populate restarts flipping after a rebuild; attaching to a window starts it
     * regardless.
     */
    private boolean flippingLessCount = true;
    private Animation inAnimation;
    private Animation outAnimation;
    private int pageCount;
    private ViewFlipperAdapter adapter;
    private FinishLoopListener finishLoopListener;
    private Random random;

    public VMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    /**
     * Picks the adapter position for the next slot of a multi-line page: 0 for the first slot or
     * after the last position, otherwise pageIndex + 1. With 5 items and 2 per page the slots get
     * 0,1 | 2,3 | 4,0, so a short last page wraps to the first item.
     */
    private int nextIndex(int itemIndex, int pageIndex) {
        if ((itemIndex == 0 && pageIndex == 0) || pageIndex == adapter.getCount() - 1) {
            return 0;
        }

        return pageIndex + 1;
    }

    /**
     * Reads styleable values by index and keeps each field's default when a value is absent. It
     * then loads both animations once, for reuse by applyAnimations.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        //From custom attributes
        TypedArray attributes = context.obtainStyledAttributes(
            attrs, R.styleable.VMarqueeView, defStyle, 0);

        int defaultInAnimation = 0;
        int defaultOutAnimation = 0;

        if (attributes != null) {
            durationEnabled = attributes.getBoolean(2, false);
            singleLine = attributes.getBoolean(3, true);
            flippingLessCount = attributes.getBoolean(1, true);
            flipInterval = attributes.getInteger(8, flipInterval);
            animationDuration = attributes.getInteger(4, animationDuration);

            // Converts from pixels to sp only when the attribute is present; the default of 14
            // stays unconverted.
            if (attributes.hasValue(13)) {
                textSize = (int) attributes.getDimension(13, textSize);

                textSize = DensityUtils.px2sp(textSize);
            }

            textColor = attributes.getColor(12, textColor);
            itemsPerPage = attributes.getInt(7, itemsPerPage);
            minPagesToFlip = attributes.getInt(10, 1);
            // 默认的进入/退出动画资源
            defaultInAnimation = attributes.getResourceId(5, R.anim.anim_marquee_in);
            defaultOutAnimation = attributes.getResourceId(6, R.anim.anim_marquee_out);

            stopAtLast = attributes.getBoolean(14, false);
            randomInterval = attributes.getBoolean(15, false);
            minInterval = attributes.getInteger(11, 2);
            maxInterval = attributes.getInteger(9, 10);

            attributes.recycle();
        }

        // Overrides the attribute read above, so the layout choice follows only from itemsPerPage.
        singleLine = (itemsPerPage == 1);

        inAnimation = AnimationUtils.loadAnimation(getContext(), defaultInAnimation);
        outAnimation = AnimationUtils.loadAnimation(getContext(), defaultOutAnimation);

        setFlipInterval(flipInterval);

        setMeasureAllChildren(false);
    }

    /**
     * Durations change only when durationEnabled is set; otherwise the resource durations stand.
     */
    private void applyAnimations() {
        if (durationEnabled) {
            inAnimation.setDuration(animationDuration);
            outAnimation.setDuration(animationDuration);
        }

        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    /**
     * Stops flipping first so no transition runs while children are removed and re-added.
     */
    private void populate() {
        stopFlipping();

        removeAllViews();

        // Ceiling division: 5 items at 2 per page give 3 pages, 4 give 2, and an empty adapter
        // gives 0.
        pageCount =
            (adapter.getCount() % itemsPerPage == 0) ? adapter.getCount() / itemsPerPage
                : adapter.getCount() / itemsPerPage + 1;

        int viewIndex = 0;
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            if (singleLine) {
                View muteView = adapter.createView(this);
                adapter.bindView(muteView, muteView, viewIndex);
                viewIndex++;

                addView(muteView);
            } else {
                LinearLayout pageView = new LinearLayout(getContext());
                pageView.setOrientation(LinearLayout.VERTICAL);
                pageView.setGravity(Gravity.CENTER);
                pageView.removeAllViews();

                for (int itemIndex = 0; itemIndex < itemsPerPage; itemIndex++) {
                    View muteView = adapter.createView(this);
                    pageView.addView(muteView);

                    // Passes the page layout as parent; the index is computed twice so the bound
                    // position matches the viewIndex carried to the next slot.
                    adapter.bindView(pageView, muteView, nextIndex(itemIndex, viewIndex));

                    viewIndex = nextIndex(itemIndex, viewIndex);
                }

                addView(pageView);
            }
        }

        requestLayout();

        if (flippingLessCount) {
            startFlipping();
        }
    }

    @Override
    public void onDataChanged() {
        populate();
    }

    public ViewFlipperAdapter getAdapter() {

        return adapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startFlipping();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFlipping();
    }

    /**
     * Only one adapter can ever be set. The listener is registered before the first populate, so
     * later notifyDataChanged calls rebuild the pages.
     */
    public void setAdapter(ViewFlipperAdapter adapter) {
        if (adapter == null) {
            throw new RuntimeException("adapter must not be null");
        }

        if (this.adapter != null) {
            throw new RuntimeException("you have already set an Adapter");
        }

        this.adapter = adapter;
        this.adapter.setDataChangeListener(this);

        populate();
    }

    public void setFlippingLessCount(boolean flippingLessCount) {
        this.flippingLessCount = flippingLessCount;
    }

    /**
     * Takes effect at the next populate; singleLine is not recomputed here.
     */
    public void setItemCount(int itemCount) {
        this.itemsPerPage = itemCount;
    }

    public void setOnFinishOneLoopListener(FinishLoopListener finishLoopListener) {
        this.finishLoopListener = finishLoopListener;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    @Override
    public void showNext() {
        // With stopAtLast set, fewer than 5 children and the last page showing, this notifies the
        // listener and stops instead of wrapping to the first page.
        if (stopAtLast && getChildCount() < 5 && getDisplayedChild() == getChildCount() - 1) {
            if (finishLoopListener != null) {
                finishLoopListener.onFinishLoop();
            }
            stopFlipping();
        } else {
            super.showNext();
            if (randomInterval) {
                if (random == null) {
                    random = new Random();
                }
                // nextInt(maxInterval) gives 0 to maxInterval - 1; the remainder and shift map
                // that onto minInterval upward. With the defaults 2 and 10 the result is 2 to 10
                // seconds.
                setFlipInterval(
                    (random.nextInt(maxInterval) % (maxInterval - minInterval + 1) + minInterval)
                        * 1000);
            }
        }
    }

    /**
     * Stops first so repeated calls do not stack timers. Animations are removed now and reattached
     * by a callback posted flipInterval ms later.
     */
    @Override
    public void startFlipping() {
        stopFlipping();
        setInAnimation(null);
        setOutAnimation(null);

        if (pageCount > minPagesToFlip) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyAnimations();
                }
            }, flipInterval);

            super.startFlipping();
        }
    }

    /**
     * Cancels the shared animation objects and detaches them, so no transition is left running
     * once flipping halts.
     */
    @Override
    public void stopFlipping() {
        if (inAnimation != null) {
            inAnimation.cancel();
        }
        if (outAnimation != null) {
            outAnimation.cancel();
        }

        setInAnimation(null);
        setOutAnimation(null);

        super.stopFlipping();
    }

    /**
     * showNext calls onFinishLoop when stopAtLast ends the cycle, just before flipping stops.
     */
    public interface FinishLoopListener {

        void onFinishLoop();
    }
}

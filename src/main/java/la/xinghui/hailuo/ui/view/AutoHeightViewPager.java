package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * viewpager自适应高度
 */
public class AutoHeightViewPager extends ViewPager {

    private int position;
    private int measuredHeight = 0;
    /**
     * Keyed by page position; the size check in onMeasure assumes the keys run from 0 without
     * gaps.
     */
    private HashMap<Integer, View> childViews = new LinkedHashMap<>();
    private boolean scrollable = true;

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (childViews.size() > position) {
            View v = childViews.get(position);
            if (v != null) {
                // Measured with UNSPECIFIED height so the page reports its natural height.
                v.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                measuredHeight = v.getMeasuredHeight();
            }
        } else {
            // With no page view kept, the pager takes the natural height of its tallest page; a
            // first pass adds the pages.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            measuredHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                measuredHeight = Math.max(measuredHeight, getChildAt(i).getMeasuredHeight());
            }
        }

        // The pager is forced to the height found above. If a kept position has no page view, the
        // last measured height is kept.
        int heightSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true swallows the touch, so swiping does nothing while scrolling is off.
        if (!scrollable)
            return true; // 禁用Touch事件
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While scrolling is off, touches are not intercepted, so no drag starts.
        if (!scrollable)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }

}

/*
 * A ViewPager whose paging by touch can be turned off at runtime. While canScroll is false, both
 * touch hooks return false without reaching ViewPager, so drags are neither intercepted nor
 * consumed by the pager and go on to its child views.
 */
package la.xinghui.hailuo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CanBanScrollViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes normally until setCanScroll(false) is called.
     */
    private boolean canScroll = true;

    public CanBanScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) { // 自定义intercept
        if (getCanScroll()) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getCanScroll()) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }
}

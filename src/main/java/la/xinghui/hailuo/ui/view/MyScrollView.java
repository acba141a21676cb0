/*
 * Makes a NestedScrollView let go of a downward drag that starts while it is scrolled to the top.
 * Once that drag passes the touch slop, the view stops intercepting and also declines its own
 * touch events. This holds until the next finger-down resets the state.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.avoscloud.leanchatlib.utils.PixelUtils;

public class MyScrollView extends NestedScrollView {
    private static final int STATE_DOWN = 1;//按下
    private static final int STATE_INTERCEPT = 2;//拦截

    /**
     * Sets the slop to 5 dp converted to pixels. Movement smaller than this never changes the
     * state.
     */
    private int touchSlop = PixelUtils.dp2px(5);
    private int touchState;

    private int downY;

    public MyScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used, so the measured distance does not depend on this view's
                // own scrolling.
                downY = (int) ev.getRawY();
                touchState = STATE_DOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                int deltaY = downY - moveY;
                int absY = Math.abs(deltaY);
                int curY = getScrollY();
                // A negative deltaY means the finger moved down. For example, down at 400 and now
                // at 420 gives -20, which triggers only if 20 exceeds the slop and scrollY is 0.
                if (absY > touchSlop && curY == 0 && deltaY < 0) {//在顶部时向底部滑动
                    touchState = STATE_INTERCEPT;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        // While intercepting, the view refuses touch events, so the scroll view ignores the rest
        // of that drag.
        if (touchState == STATE_INTERCEPT)
            return false;
        return super.onTouchEvent(ev);
    }
}

/*
 * Vertical layout that stacks a header, a navigation bar and a content view, and scrolls itself by
 * up to the header's height so the header collapses and the navigation bar stays at the top. As a
 * nested-scrolling parent it sees the child's vertical drags and flings first: upward motion
 * collapses the header until scrollY reaches headerHeight, and downward motion expands it once the
 * target can no longer scroll up. Every position change goes through scrollTo, which clamps the
 * offset and reports to the optional ScrollListener; flings are animated by a Scroller that
 * computeScroll steps on each redraw.
 */
package la.xinghui.hailuo.ui.album.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;

import com.avoscloud.leanchatlib.utils.PixelUtils;

public class StickyNavLayout extends LinearLayout implements NestedScrollingParent {

    /**
     * Callbacks fired from scrollTo: onScrolled after each real offset change, onStickyChanged on
     * each call, true once the requested offset reaches headerHeight and false for requests from 0
     * up to below it; a negative request is clamped to 0 without this callback.
     */
    public interface ScrollListener {
        void onScrolled(int scrollY);

        void onStickyChanged(boolean sticky);
    }

    private View headerView, navView, contentView;
    private Scroller scroller;
    /**
     * Natural height of the header, refreshed on each measure; it is the whole scroll range.
     */
    private int headerHeight;
    private int navHeight;
    /**
     * Extra height kept out of the content area, set by setNavHeaderHeight and read only in
     * onMeasure.
     */
    private int navHeaderHeight;
    private boolean hasFooter;

    private ScrollListener scrollListener;

    public StickyNavLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyNavLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
    }

    // 头部未完全收起时上滑，或内容已到顶部时下滑，由本布局消费滚动
    private boolean shouldInterceptScroll(View view, int dy) {
        // Only the sign of dy matters here; a positive dy collapses the header.
        return (dy > 0 && getScrollY() < headerHeight) || (dy < 0 && getScrollY() > 0 && !ViewCompat.canScrollVertically(view, -1));
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Accepts any nested scroll that includes the vertical axis, so onNestedPreScroll sees
        // every vertical drag from descendants.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Example with headerHeight 300 and scrollY 100: dy 20 is taken whole and moves the layout
        // to 120; dy -20 moves it to 80 only if the target cannot scroll further up, otherwise the
        // target scrolls its own content.
        if (shouldInterceptScroll(target, dy)) {
            consumed[1] = dy;
            scrollBy(0, dy);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // The ViewGroup nested-scroll methods exist only from API 21, so super is called only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onNestedScrollAccepted(child, target, axes);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // The layout handles flings before the child in onNestedPreFling; this one is left to the
        // child.
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // With the header fully collapsed the child flings its own content; otherwise the layout
        // flings itself and consumes the fling.
        if (getScrollY() >= headerHeight) {
            return false;
        } else {
            fling((int) velocityY);
            return true;
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onStopNestedScroll(target);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are taken by index, so the layout must hold at least three children in this
        // order; onMeasure uses all three without null checks.
        headerView = getChildAt(0);
        navView = getChildAt(1);
        contentView = getChildAt(2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass fixes this layout's own measured height, which the content size below
        // depends on.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Header and nav are measured with unlimited height so their natural heights are known
        // even when they do not fit.
        headerView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        navView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        headerHeight = headerView.getMeasuredHeight();
        navHeight = navView.getMeasuredHeight();
        // 内容区域至少填满剩余高度
        int contentHeight = getMeasuredHeight() - navHeight - navHeaderHeight;
        // Example: measured height 1000, nav 100 and navHeaderHeight 80 give 820, and 56dp less
        // when a footer is set.
        if (hasFooter) {
            contentHeight -= PixelUtils.dp2px(56.0F);
        }

        // Only ever raises the height; MATCH_PARENT and WRAP_CONTENT are negative constants, so
        // they are always replaced by the computed size.
        if (contentView.getLayoutParams().height < contentHeight) {
            contentView.getLayoutParams().height = contentHeight;
        }

        // Measured again so the new content height takes effect.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void scrollTo(int x, int y) {
        // With headerHeight 300, a request for 350 becomes 300 and reports sticky, while 150
        // reports not sticky.
        if (y < 0) {
            y = 0;
        } else if (y >= headerHeight) {
            y = headerHeight;
            if (scrollListener != null) {
                scrollListener.onStickyChanged(true);
            }
        } else {
            if (scrollListener != null) {
                scrollListener.onStickyChanged(false);
            }
        }

        // onScrolled fires only when the clamped offset differs from the current one.
        if (y != getScrollY()) {
            super.scrollTo(x, y);
            if (scrollListener != null) {
                scrollListener.onScrolled(getScrollY());
            }
        }
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public void fling(int velocity) {
        // The Scroller bounds y to 0..headerHeight, so the animation cannot overshoot; a positive
        // velocity moves toward collapse.
        scroller.fling(0, getScrollY(), 0, velocity, 0, 0, 0, headerHeight);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; each step goes through scrollTo for clamping and callbacks, and
        // invalidate schedules the next step until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Applied only on the next measure pass; no layout is requested here.
     */
    public void setNavHeaderHeight(int navHeaderHeight) {
        this.navHeaderHeight = navHeaderHeight;
    }

    public void setScrolledListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

}

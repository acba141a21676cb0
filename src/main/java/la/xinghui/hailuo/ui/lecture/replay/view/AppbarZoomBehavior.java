/*
 * Stretches the lecture player inside an AppBarLayout while the user pulls down on nested
 * scrolling content. onLayoutChild records the bar height and the player's unstretched height.
 * Each nested pre-scroll feeds dy into zoomHeader, which accumulates a pull distance and scales
 * the player's height from it. When the nested scroll stops, the pull is reset to zero and the
 * player returns to its original size.
 */
package la.xinghui.hailuo.ui.lecture.replay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import com.avoscloud.leanchatlib.R;

public class AppbarZoomBehavior extends AppBarLayout.Behavior {
    private View header;
    private float pullDistance;
    private int headerOriginalHeight;
    private float zoomScale;
    private int headerHeight;
    private int bottomOffset;


    public AppbarZoomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Turning off clipping lets the enlarged player draw past the bar's bounds. Heights are not
     * re-read while a pull is active, so a stretched layout is never recorded as the original
     * size. The player is looked up by the lecture_player id and may be null.
     */
    private void captureHeader(AppBarLayout child) {
        child.setClipChildren(false);
        if (pullDistance > 0) {
            return;
        }
        headerHeight = child.getHeight();
        this.header = child.findViewById(R.id.lecture_player);
        if (this.header != null) {
            headerOriginalHeight = header.getHeight();
        }
    }

    /**
     * A downward pull gives a negative dy, which grows pullDistance. Keeping it between 0 and 500
     * keeps the scale between 1 and 2, so an upward scroll only takes a pull back. For example, a
     * pull of 250 gives scale 1.5: a 200px header becomes 300px and the bar bottom moves down 50px.
     */
    private void zoomHeader(AppBarLayout child, int dy) {
        pullDistance += -dy;
        pullDistance = Math.max(0, Math.min(pullDistance, 500));
        zoomScale = Math.max(1, ((pullDistance / 500f)) + 1);
        final ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = Math.round(headerOriginalHeight * zoomScale);
        // The layout params were changed in place; setting them back makes the view lay out again
        // at the new height.
        header.setLayoutParams(header.getLayoutParams());
        bottomOffset = headerHeight + (int) ((headerOriginalHeight / 2) * (zoomScale - 1));
        child.setBottom(bottomOffset);
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Every nested scroll is accepted, whatever its axis, so onNestedPreScroll always runs.
        return true;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // Super is not called and consumed is left untouched, so this behavior only resizes the
        // player and takes none of the scroll itself.
        zoomHeader(child, dy);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        // Super lays out the bar first, so captureHeader reads real heights.
        boolean ret = super.onLayoutChild(parent, abl, layoutDirection);
        captureHeader(abl);
        return ret;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        if (velocityY > 100) {

        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // A dy of 0 with the pull reset gives scale 1: the player returns to its original height
        // and the bar bottom returns to headerHeight.
        if (header != null && pullDistance != 0) {
            pullDistance = 0;
            zoomHeader(child, 0);
        }
    }
}

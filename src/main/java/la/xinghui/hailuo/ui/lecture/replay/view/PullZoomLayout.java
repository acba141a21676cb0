/*
 * Resizes the lecture player child by vertical finger drags, between its measured height and 200dp
 * more, while still passing every touch on to the children. Heights are measured in a runnable
 * posted after inflation, once layout has given the player a real size. While pull zoom is
 * enabled, dispatchTouchEvent tracks each move relative to the last applied position. It snaps to
 * the minimum or maximum height when a drag comes within 20dp of either end, and otherwise grows
 * or shrinks the player by the drag distance. restoreHeight, expandToMax and expandOnce change the
 * size directly.
 */
package la.xinghui.hailuo.ui.lecture.replay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.utils.PixelUtils;

import com.avoscloud.leanchatlib.R;

public class PullZoomLayout extends LinearLayout {
    private View zoomView;
    private float lastX;
    private float lastY;
    private int minHeight;
    private int currentHeight;
    private int maxHeight;
    private float touchSlop;
    private float edgeThreshold;
    private boolean enablePullZoom = false;
    /**
     * Set by the first expandOnce call and never cleared.
     */
    private boolean zoomedOut=false;
    public PullZoomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PullZoomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns true when already at maximum height and dragging down (positive distance), or at
     * minimum height and dragging up, so no further resizing is tried in that direction.
     */
    private boolean isAtLimit(float distance) {
        return ((currentHeight == maxHeight) && distance > 0) || ((currentHeight == minHeight) && distance < 0);
    }

    /**
     * Called from the posted runnable so the measured height is the laid-out one. Until it runs,
     * minHeight, currentHeight and maxHeight are all 0.
     */
    private void measureZoomView() {
        final int childWidth = zoomView.getMeasuredWidth();
        minHeight = zoomView.getMeasuredHeight();
        currentHeight = minHeight;
        maxHeight = minHeight + PixelUtils.dp2px(200);
    }

    public void restoreHeight() {
        currentHeight = minHeight;
        final ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        lp.height = currentHeight;
        zoomView.requestLayout();
    }

    public void expandToMax() {
        currentHeight = maxHeight;
        final ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        lp.height = currentHeight;
        zoomView.requestLayout();
    }

    /**
     * Does no clamping itself; dispatchTouchEvent snaps to the limits before calling it from a
     * drag.
     */
    public void zoomBy(float distance) {
        currentHeight = Math.round(currentHeight + distance);
        final ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        lp.height = currentHeight;
        zoomView.requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!enablePullZoom) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                long ms = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                final float distanceX = ev.getX() - lastX;
                final float distanceY = ev.getY() - lastY;
                final float distanceYAbs = Math.abs(distanceY);
                // A move counts only when the vertical drag is larger than touchSlop (5dp), larger
                // than the horizontal drag, and not pushing past a limit.
                if ((distanceYAbs > touchSlop) && (distanceYAbs > Math.abs(distanceX)) && !isAtLimit(distanceY)) {
                    if (distanceYAbs >= 10) {
                        // Snaps when the resulting height would fall within edgeThreshold of an
                        // end. For example, with minHeight 600, edgeThreshold 60 and currentHeight
                        // 700, a drag of -50 gives 650, which is at most 660, so the player snaps
                        // to 600.
                        if ((currentHeight + distanceY) <= (minHeight + edgeThreshold)) {
                            restoreHeight();
                            return super.dispatchTouchEvent(ev);
                        } else if ((currentHeight + distanceY) >= (maxHeight - edgeThreshold)) {
                            expandToMax();
                            return super.dispatchTouchEvent(ev);
                        }
                        zoomBy(distanceY);
                        // The reference point moves only after a resize, so smaller moves
                        // accumulate from the last applied position until they pass the
                        // thresholds.
                        lastX = ev.getX();
                        lastY = ev.getY();
                    }
                }
                break;
            // Clears the reference point; the next ACTION_DOWN sets a new one.
            case MotionEvent.ACTION_UP:
                lastX = 0;
                lastY = 0;
                break;
            default:
                break;
        }
        // Every event also goes to super, so children keep receiving touches while the player is
        // being resized.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only the first call expands. Later calls do nothing, even after restoreHeight has shrunk the
     * player.
     */
    public void expandOnce(){
        if (!zoomedOut){
            zoomedOut=true;
            expandToMax();
        }
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The player child with the lecture_player id must exist in the inflated layout, since
        // every sizing method uses it.
        zoomView = findViewById(R.id.lecture_player);
        touchSlop = PixelUtils.dp2px(5);
        edgeThreshold = PixelUtils.dp2px(20);
        // Posting defers measurement until after the first layout pass, when the player has a
        // measured height.
        post(() -> {
            measureZoomView();
        });
    }

    /**
     * Off by default. While off, touches pass straight through and only the direct sizing methods
     * change the player's height.
     */
    public void setEnablePullZoom(boolean enable) {
        this.enablePullZoom = enable;
    }

}

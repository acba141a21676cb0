/*
 * Horizontal RecyclerView that reports a selected item by its adapter position to one listener,
 * from two paths. A touch listener watches every gesture without taking it. On a completed single
 * tap over a child, it scrolls that child to the centre and reports it every time. When snapping
 * is on, each return to the idle scroll state reports the snap helper's centre view, but only if
 * its position differs from the last one reported. Both paths update lastSelected, so a tap also
 * sets what the idle check compares against.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal strip that can snap its items to the centre. With snapping on, the item that comes to
 * rest in the centre after a scroll, or an item tapped, is reported to the selection listener with
 * its adapter position; a tapped item is also scrolled to the centre.
 */
public class SnappingRecyclerView extends RecyclerView {

    public interface OnViewSelectedListener {
        void onSelected(View view, int position);
    }

    /**
     * Attached only while snapping is on, and also used by onScrollStateChanged to find the centre
     * view.
     */
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private boolean snapEnabled;
    private OnViewSelectedListener selectedListener;
    /**
     * Position last reported. It suppresses repeated idle reports of the same item but never tap
     * reports.
     */
    private int lastSelected = NO_POSITION;
    private final GestureDetector tapDetector;

    public SnappingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // True marks the up event of a tap, which is what makes onTouchEvent return true
                // in the interceptor below.
                return true;
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (tapDetector.onTouchEvent(e)) {
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        scrollToView(child);
                        notifySelected(child, true);
                    }
                }
                // Never intercepts, so children still get their touches and the list scrolls as
                // usual.
                return false;
            }
        });
    }

    public void setSnapEnabled(boolean enabled) {
        if (enabled == snapEnabled) {
            return;
        }
        snapEnabled = enabled;
        // Passing null detaches the helper so scrolls no longer snap; the early return above keeps
        // it from being attached or detached twice in a row.
        snapHelper.attachToRecyclerView(enabled ? this : null);
    }

    public void setOnViewSelectedListener(OnViewSelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * Scrolls so the view's centre meets the strip's centre. A null view (not laid out) is
     * ignored.
     */
    public void scrollToView(View view) {
        if (view == null) {
            return;
        }
        // Example: no padding, width 1000 and a view from 700 to 900 give 800 - 500, so
        // smoothScrollBy(300, 0).
        int viewCenter = (view.getLeft() + view.getRight()) / 2;
        int center = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2;
        smoothScrollBy(viewCenter - center, 0);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (snapEnabled && state == SCROLL_STATE_IDLE && getLayoutManager() != null) {
            View centerView = snapHelper.findSnapView(getLayoutManager());
            if (centerView != null) {
                notifySelected(centerView, false);
            }
        }
    }

    private void notifySelected(View view, boolean always) {
        int position = getChildAdapterPosition(view);
        // NO_POSITION covers a view that is no longer tied to an adapter item.
        if (position == NO_POSITION || (!always && position == lastSelected)) {
            return;
        }
        lastSelected = position;
        if (selectedListener != null) {
            selectedListener.onSelected(view, position);
        }
    }
}

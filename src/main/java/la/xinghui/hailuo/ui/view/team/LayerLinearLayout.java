/*
 * Lets the user drag this layout down by touch and, on release, animates it either back to rest or
 * a full height down, tracking the outcome in state: 1 at rest, 3 while dragging, 2 after a
 * release past the threshold. A Scroller drives each animation through computeScroll, and the
 * listener and the optional header are told which way it went. While state is 2, touches are not
 * consumed until restoreBody brings the content back. LayerScrollView reads this state to decide
 * whether it takes touches itself.
 */
package la.xinghui.hailuo.ui.view.team;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class LayerLinearLayout extends LinearLayout {
	
	private FrameLayout headerView;
	private float lastTouchY;
	private Scroller scroller;
	private int dragDistance;
	public int state = 1;
	/**
	 * Pull distance in pixels, compared with -getScrollY(), beyond which a release moves the
	 * layout away instead of snapping back.
	 */
	private static int pullThreshold = 230;
	private ScrollUpOrDownListener scrollListener;
	
	public LayerLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LayerLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller();
	}
	
	private void initScroller() {
		this.scroller = new Scroller(getContext());
	}
	
	/**
	 * Runs on finger up or cancel. scrollY is negative while the content is pulled down. Example:
	 * with scrollY -300 and height 1000, 300 > 230, so dragDistance = |-1000 - (-300)| = 700, and
	 * the animation runs from -300 to -1000 over 1000 ms.
	 */
	private void settleScroll() {
		if (-getScrollY() > pullThreshold) {
			state = 2;
			if(this.headerView != null) {
				this.headerView.setVisibility(INVISIBLE);
			}
			if (scrollListener != null) {
				scrollListener.onScrollUpOrDown(false);
			}
			dragDistance = Math.abs(-getMeasuredHeight() - getScrollY());
			scroller.startScroll(0, getScrollY(), 0, -dragDistance, 1000);
		} else {
			state = 1;
			if (scrollListener != null) {
				scrollListener.onScrollUpOrDown(true);
			}
			// Snaps back to scrollY 0, taking half the pull distance in milliseconds: a 100 px
			// pull takes 50 ms.
			scroller.startScroll(0, getScrollY(), 0, -getScrollY(), Math.abs(getScrollY())/2);
		}
		// invalidate starts the computeScroll loop that applies the Scroller's offsets.
		invalidate();
		
	}
	
	public void restoreBody() {
		state = 1;
		if(this.headerView != null) {
			this.headerView.setVisibility(VISIBLE);
		}
		if (scrollListener != null) {
			scrollListener.onScrollUpOrDown(true);
		}
		scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 1000);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
	
	public int getCurrentState() {
		return state;
	}
	
	public void setCurrentState(int state) {
		this.state = state;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns false so the event is not consumed while the layout is moved away.
		if (state == 2) {
			return false;
		}
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// dy is positive when the finger moves up. Halving it makes the content follow at half
			// the finger's speed, and the drag only applies while scrollY is 0 or below.
			int dy = (int) (lastTouchY - y);
			if (getScrollY() <= 0) {
				state = 3;
				scrollBy(0, dy/2);
			}
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			settleScroll();
			break;
		default:
			break;
		}
		// Returning true keeps the MOVE and UP events of this gesture coming here.
		return true;
	}
	
	public void setScrollRootHeader(FrameLayout headerView) {
		this.headerView = headerView;
	}

	public void setScrollUpOrDownListener(ScrollUpOrDownListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public interface ScrollUpOrDownListener {
		/**
		 * Called with true on snapping back or restoring, and with false on moving away.
		 */
		public void onScrollUpOrDown(boolean isScreenUp);
	}
}

/*
 * A ScrollView that shares touch with the LayerLinearLayout body inside it. At the top of its
 * range it lets downward drags through to the body, and it stops handling touch once the body is
 * in state 2. It also tells the header to hide after scrolling at least 70% of the header's height
 * while the body is in state 2. setBodyLayout must be called before any touch or scroll, since
 * bodyLayout is read without a null check.
 */
package la.xinghui.hailuo.ui.view.team;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LayerScrollView extends ScrollView {
	
	private int touchStartY;
	private int touchLastY;
	private LayerHeaderFrameLayout header;
	private LayerLinearLayout bodyLayout;

	public LayerScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public LayerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	touchStartY = (int) ev.getRawY();
            break;
        case MotionEvent.ACTION_CANCEL:
            touchStartY = 0;
            touchLastY = 0;
            break;
        case MotionEvent.ACTION_MOVE:
        	touchLastY = (int) ev.getRawY();
            break;
        case MotionEvent.ACTION_UP:
        	touchStartY = 0;
            touchLastY = 0;
            break;
		}
		
		// A positive start minus last means the finger moved up, which the ScrollView handles
		// normally. On ACTION_DOWN, touchLastY is still 0 from the last reset, so this branch also
		// applies. Otherwise, at scrollY 0 with the body at rest (1) or dragging (3), the event is
		// not intercepted, so the body can take the pull-down.
		if (touchStartY - touchLastY > 0) {
			return super.onInterceptTouchEvent(ev);
		} else {
			if(getScrollY() == 0 && bodyLayout.getCurrentState() == 1) {
				return false;
			}else if (getScrollY() == 0 && bodyLayout.getCurrentState() == 3){
				return false;
			}else {
				return super.onInterceptTouchEvent(ev);
			}
			
		}
		
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (header != null) {
			// Example: with a header 200 px tall, it hides once t reaches 140 while the body is in
			// state 2.
			if (t >= header.getMeasuredHeight() * 0.7 && bodyLayout.getCurrentState() == 2) {
				header.setIsHide(true);
			} else {
				header.setIsHide(false);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Not consuming here keeps the ScrollView from scrolling while the body is moved away.
		if(bodyLayout.getCurrentState() == 2) {
			return false;
		}else {
			return super.onTouchEvent(ev);
		}
	}
	
	public void setBodyLayout(LayerLinearLayout layerLinearLayout) {
		this.bodyLayout = layerLinearLayout;
	}

	public void setHeader(LayerHeaderFrameLayout layerHeaderFrameLayout) {
		this.header = layerHeaderFrameLayout;
	}

}

/*
 * A FrameLayout used as the header of the layered screen. It owns a Scroller and, while that
 * Scroller reports an active animation, moves its own content to the Scroller's current offset
 * each frame.
 */
package la.xinghui.hailuo.ui.view.team;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class LayerHeaderFrameLayout extends FrameLayout {

	private Scroller scroller;

	public LayerHeaderFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public LayerHeaderFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller();
	}
	
	private void initScroller() {
		this.scroller = new Scroller(getContext());
	}
	
	public void setIsHide(boolean isHide) {
		
	}

	public void setScrollRoot(LayerScrollView layerScrollView) {
		
	}
	
	/**
	 * Advances the Scroller one step per draw pass; postInvalidate asks for another pass, so this
	 * repeats until computeScrollOffset returns false.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

}

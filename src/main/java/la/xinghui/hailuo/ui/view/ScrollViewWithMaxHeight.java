/*
 * Limits the ScrollView's height to a third of the screen, so it grows with its content up to that
 * limit and scrolls beyond it.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.avoscloud.leanchatlib.utils.ScreenUtils;

/**
 * ScrollView that grows with its content up to a third of the screen height and scrolls beyond
 * that.
 */
public class ScrollViewWithMaxHeight extends ScrollView {
    private final int maxHeight;

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The limit is read once here and does not change if the screen height changes later.
        maxHeight = ScreenUtils.getScreenHeight(context) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // For example, with a 1920px screen the cap is 640. An UNSPECIFIED spec, or an EXACTLY 800
        // spec, becomes AT_MOST 640, while an EXACTLY 500 spec passes through unchanged.
        if (maxHeight > 0 && (mode == MeasureSpec.UNSPECIFIED || size > maxHeight)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

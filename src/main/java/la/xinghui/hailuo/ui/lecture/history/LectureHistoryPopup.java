/*
 * Shows a fixed-size 84 by 26 dp popup of one inflated layout above an anchor view, toggling on
 * each showAbove call. The popup takes no focus and receives no touches. showAbove reads the
 * anchor's screen position, then either shows the popup centered over the anchor with a 2 dp gap,
 * or dismisses it if it is already showing.
 */
package la.xinghui.hailuo.ui.lecture.history;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import la.xinghui.ptr_lib.util.DensityUtils;

public class LectureHistoryPopup extends PopupWindow {

    private final int[] anchorLocation = new int[2];
    private Rect anchorRect = new Rect();

    public LectureHistoryPopup(Context  context) {
        setContentView(LayoutInflater.from(context).inflate(2131558953, null));
        setWidth(DensityUtils.dp2px(84.0F));
        setHeight(DensityUtils.dp2px(26.0F));
        setFocusable(false);
        setOutsideTouchable(true);
        setTouchable(false);
        update();
        setBackgroundDrawable(context.getResources().getDrawable(2131231989));
    }

    /**
     * Shows the popup centered above the anchor, or dismisses it if it is already showing.
     */
    public void showAbove(View anchorView) {
        anchorView.getLocationOnScreen(anchorLocation);
        anchorRect.set(anchorLocation[0], anchorLocation[1], anchorLocation[0] + anchorView.getWidth(),
                anchorLocation[1] + anchorView.getHeight());
        if (!isShowing()) {
            // Example in pixels: an anchor at x=100 that is 200 wide, with a 160-wide popup, gives
            // x = 100 + (200 - 160) / 2 = 120. The y value is the anchor's top minus the popup
            // height minus the 2 dp gap.
            showAtLocation(anchorView, Gravity.NO_GRAVITY,
                    anchorLocation[0] + (anchorView.getWidth() - getWidth()) / 2,
                    anchorLocation[1] - getHeight() - DensityUtils.dp2px(2.0F));
        } else {
            dismiss();
        }
    }
}

/*
 * Places a PopupWindow around an anchor view. It measures the content against the visible window
 * frame, then shifts the offset according to vertical and horizontal position codes. The visualize
 * flag picks the mode: false computes absolute window coordinates and calls showAtLocation, while
 * true keeps offsets relative to the anchor's bottom-left, clamps them vertically and calls
 * showAsDropDown.
 */
package la.xinghui.hailuo.videoplayer.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;

public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow(){
        super();
    }

    public RelativePopupWindow(Context context){
        super(context);
    }

    public RelativePopupWindow(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public RelativePopupWindow(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    /**
     * WRAP_CONTENT becomes UNSPECIFIED so the content chooses its own size; MATCH_PARENT and fixed
     * sizes become EXACTLY.
     */
    private static int toMeasureSpecMode(int layoutParam) {
        return layoutParam == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
    }

    /**
     * MATCH_PARENT takes the visible frame dimension passed in; any other value goes through
     * MeasureSpec.getSize.
     */
    private static int resolveSize(int layoutParam, int matchParam){
        return layoutParam == ViewGroup.LayoutParams.MATCH_PARENT ? matchParam : View.MeasureSpec.getSize(layoutParam);
    }

    private static int makeMeasureSpec(int layoutParam, int matchParam){
        return View.MeasureSpec.makeMeasureSpec(resolveSize(layoutParam, matchParam), toMeasureSpecMode(layoutParam));
    }

    public void showAtPosition(@NonNull View anchor, int vertPos, int horizPos,
                               int x, int y, boolean visualize) {
        // Clipping follows visualize, so in the absolute mode the popup may extend past the screen
        // edges.
        setClippingEnabled(visualize);
        View contentView = getContentView();
        Rect windowFrame = new Rect();
        contentView.getWindowVisibleDisplayFrame(windowFrame);
        int windowWidth = windowFrame.width();
        int windowHeight = windowFrame.height();
        int popupWidth = makeMeasureSpec(getWidth(), windowWidth);
        int popupHeight = makeMeasureSpec(getHeight(), windowHeight);
        // The content must be measured here, before showing, because the alignment math below
        // needs its width and height.
        contentView.measure(popupWidth, popupHeight);
        int selfWidth = contentView.getMeasuredWidth();
        int selfHeight = contentView.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        int anchorTop = loc[1];
        int anchorBottom = anchorTop + anchor.getHeight();
        if(!visualize){
            // Absolute mode starts from the anchor's bottom-left corner in window coordinates.
            // Dropdown mode already starts there, so x and y stay plain offsets.
            x = loc[0]+x;
            y = anchorBottom+y;
        }
        // vertPos: 0 centered on the anchor, 1 above it, 3 top edges aligned, 4 bottom edges aligned, otherwise below
        switch (vertPos) {
            case 0:
                y -= anchor.getHeight() / 2 + selfHeight / 2;
                break;
            case 1:
                // Example: with an anchor 100 px tall and a popup 200 px tall, y drops by 300 from
                // the anchor bottom, so the popup's bottom meets the anchor's top.
                y -= anchor.getHeight() + selfHeight;
                break;
            case 3:
                y -= anchor.getHeight();
                break;
            case 4:
                y -= selfHeight;
                break;
        }
        // horizPos: 0 centered on the anchor, 1 left of it, 2 right of it, 4 right edges aligned, otherwise left edges aligned
        switch (horizPos) {
            case 0:
                // Example: with an anchor 100 px wide and a popup 60 px wide, x grows by 50 - 30 =
                // 20, which centers the popup on the anchor.
                x += anchor.getWidth() / 2 - selfWidth / 2;
                break;
            case 1:
                x -= selfWidth;
                break;
            case 2:
                x += anchor.getWidth();
                break;
            case 4:
                x -= selfWidth - anchor.getWidth();
                break;
        }
        if(visualize) {
            // Clamps only vertically, keeping the popup's top from going above the window top and
            // its bottom within the visible frame height; x is not clamped.
            if (y + anchorBottom < 0) {
                y = -anchorBottom;
            } else if (y + anchorBottom + selfHeight > windowHeight) {
                y = windowHeight - anchorBottom - selfHeight;
            }
            PopupWindowCompat.showAsDropDown(this, anchor, x, y, Gravity.NO_GRAVITY);
        }else{
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }
    }

    public void showRelativeTo(@NonNull View anchor,
                               int vertPos, int horizPos, final boolean visualize){
        showAtPosition(anchor, vertPos, horizPos, 0, 0, visualize);
    }

}

package la.xinghui.hailuo.ui.view.seekbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.PixelUtils;

/**
 * Bubble floating over a seek bar's thumb while it is dragged: show puts it above the thumb,
 * update moves it with the thumb and changes its text, hide takes it away.
 */
public class BubbleIndicator {
    private final PopupWindow popupWindow;
    private final TextView textView;
    private final int gap;
    private View anchor;

    public BubbleIndicator(Context context) {
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        int padding = PixelUtils.dp2px(6);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(PixelUtils.dp2px(4));
        textView.setBackground(background);
        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setClippingEnabled(false);
        gap = PixelUtils.dp2px(4);
    }

    public void show(View anchor, Rect thumbBounds) {
        this.anchor = anchor;
        int[] position = locate(thumbBounds);
        if (popupWindow.isShowing()) {
            popupWindow.update(position[0], position[1], -1, -1);
        } else if (anchor.getWindowToken() != null) {
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, position[0], position[1]);
        }
    }

    public void update(Rect thumbBounds, String text) {
        textView.setText(text);
        if (anchor == null || !popupWindow.isShowing()) {
            return;
        }
        int[] position = locate(thumbBounds);
        popupWindow.update(position[0], position[1], -1, -1);
    }

    public void hide() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Window position of the bubble: centred over the thumb, just above the seek bar.
     */
    private int[] locate(Rect thumbBounds) {
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int thumbCenter = anchor.getPaddingLeft() + thumbBounds.centerX();
        int x = location[0] + thumbCenter - textView.getMeasuredWidth() / 2;
        int y = location[1] - textView.getMeasuredHeight() - gap;
        return new int[]{x, y};
    }
}

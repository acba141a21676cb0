package la.xinghui.hailuo.ui.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.PixelUtils;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.ActionItem;

/**
 * Small menu of a list row with two actions, report (index 0) and remove (index 1); the second
 * can be hidden. It opens under its anchor; a tap on an action closes the menu and reports the
 * action with its index.
 */
public class ItemActionMenu {

    public interface OnActionClickListener {
        void onActionClick(ActionItem action, int index);
    }

    private final PopupWindow popupWindow;
    private final List<ActionItem> actions = new ArrayList<>();
    private final List<TextView> actionViews = new ArrayList<>();
    private OnActionClickListener actionClickListener;

    public ItemActionMenu(Context context) {
        actions.add(new ActionItem("举报"));
        actions.add(new ActionItem("移出团队"));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(PixelUtils.dp2px(4));
        background.setStroke(1, Color.parseColor("#E5E5E5"));
        content.setBackground(background);
        for (int i = 0; i < actions.size(); i++) {
            final int index = i;
            TextView actionView = new TextView(context);
            actionView.setText(actions.get(i).mTitle);
            actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            actionView.setTextColor(Color.parseColor("#333333"));
            actionView.setGravity(Gravity.CENTER);
            actionView.setOnClickListener(v -> onActionClick(index));
            content.addView(actionView, new LinearLayout.LayoutParams(PixelUtils.dp2px(96), PixelUtils.dp2px(40)));
            actionViews.add(actionView);
        }
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new GradientDrawable());
    }

    public void setSecondActionHidden(boolean hidden) {
        actionViews.get(1).setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.actionClickListener = listener;
    }

    /**
     * Opens the menu under anchor, its right edge lined up with the anchor's.
     */
    public void showAt(View anchor) {
        View content = popupWindow.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupWindow.showAsDropDown(anchor, anchor.getWidth() - content.getMeasuredWidth(), 0);
    }

    private void onActionClick(int index) {
        popupWindow.dismiss();
        if (actionClickListener != null) {
            actionClickListener.onActionClick(actions.get(index), index);
        }
    }
}

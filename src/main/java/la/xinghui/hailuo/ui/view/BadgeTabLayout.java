/*
 * Adds a badge to each tab of a SlidingTabLayout and bolds the selected title. A tab is found as a
 * FrameLayout child of the layout's first child. The badge TextView for a tab is made on first use
 * and kept as that tab's tag, so every later call reuses the same view. showMsg and showDot
 * reshape that one view into a count pill or a dot, and hideMsg hides it. onPageSelected passes
 * the pager position to setTabSelected for every tab.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * Title tabs with a badge on each tab: a red count (showMsg), a red dot (showDot), or nothing
 * (hideMsg). The selected tab's title is drawn bold and follows the pager.
 */
public class BadgeTabLayout extends SlidingTabLayout {

    public BadgeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null before any tabs exist, when the first child is not a ViewGroup, or when the
     * position has no child or that child is not a FrameLayout; the badge methods then do nothing.
     */
    private FrameLayout getTab(int position) {
        if (getChildCount() == 0) {
            return null;
        }
        View tabs = getChildAt(0);
        if (!(tabs instanceof ViewGroup)) {
            return null;
        }
        View tab = ((ViewGroup) tabs).getChildAt(position);
        return tab instanceof FrameLayout ? (FrameLayout) tab : null;
    }

    /**
     * The badge view of a tab, made on first use: a red pill in the top end corner.
     */
    private TextView getBadge(int position) {
        FrameLayout tab = getTab(position);
        if (tab == null) {
            return null;
        }
        // Keeping the badge in the tag stops a second badge from being added on each call.
        Object tag = tab.getTag();
        if (tag instanceof TextView) {
            return (TextView) tag;
        }
        TextView badge = new TextView(getContext());
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F44336"));
        background.setCornerRadius(PixelUtils.dp2px(8));
        badge.setBackground(background);
        // The badge starts hidden; only showMsg or showDot make it visible.
        badge.setVisibility(GONE);
        // With clipping off, the badge is not cut if it reaches past the tab's bounds.
        tab.setClipChildren(false);
        tab.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        tab.setTag(badge);
        return badge;
    }

    /**
     * Shows count on the tab's badge; counts over 99 show "99+".
     */
    public void showMsg(int position, int count) {
        TextView badge = getBadge(position);
        if (badge == null) {
            return;
        }
        // For example, 100 shows "99+" and 7 shows "7"; zero and negative counts are shown as they
        // are.
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        int padding = PixelUtils.dp2px(4);
        badge.setPadding(padding, 0, padding, 0);
        // The badge always has layout params here, because getBadge added it with FrameLayout
        // params.
        ViewGroup.LayoutParams params = badge.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = PixelUtils.dp2px(16);
        // A 16dp minimum width with a 16dp height keeps a one-digit badge round under the 8dp
        // corner radius, while longer text widens it into a pill.
        badge.setMinWidth(PixelUtils.dp2px(16));
        badge.setLayoutParams(params);
        badge.setVisibility(VISIBLE);
    }

    /**
     * Shows a plain red dot on the tab.
     */
    public void showDot(int position) {
        TextView badge = getBadge(position);
        if (badge == null) {
            return;
        }
        // The padding and minimum width left by showMsg are cleared; otherwise the dot would be
        // wider than 8dp.
        badge.setText("");
        badge.setPadding(0, 0, 0, 0);
        badge.setMinWidth(0);
        ViewGroup.LayoutParams params = badge.getLayoutParams();
        // An 8dp square under the 8dp corner radius is drawn as a circle.
        params.width = PixelUtils.dp2px(8);
        params.height = PixelUtils.dp2px(8);
        badge.setLayoutParams(params);
        badge.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        TextView badge = getBadge(position);
        if (badge != null) {
            badge.setVisibility(GONE);
        }
    }

    /**
     * Draws the tab's title bold when selected, regular otherwise.
     */
    public void setTabSelected(int position, boolean selected) {
        TextView title = getTitleView(position);
        if (title != null) {
            title.getPaint().setFakeBoldText(selected);
            title.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        for (int i = 0; i < getTabCount(); i++) {
            setTabSelected(i, i == position);
        }
    }
}

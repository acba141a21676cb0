/*
 * Builds a row of TextView tabs from setTitles and tracks the current one in currentTab.
 * updateTabs styles the titles and redraws the layout, and onDraw then paints the indicator under
 * the current tab's child bounds. Tab taps go through onTabClick, which reports a reselect or
 * calls setCurrentTab. setCurrentTab changes the index, restyles the tabs and reports onTabSelect.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of equally wide title tabs without a pager. The current tab is drawn bold and dark with a
 * short bar under it; a tap on another tab makes it current and reports onTabSelect, a tap on the
 * current tab reports onTabReselect. setCurrentTab makes a tab current and reports onTabSelect,
 * also for the current tab.
 */
public class SearchTabLayout extends LinearLayout {
    private final List<TextView> tabViews = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTabSelectListener tabSelectListener;
    /**
     * currentTab survives setTitles when it is still in range.
     */
    private int currentTab;

    public SearchTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; the indicator needs onDraw to run.
        setWillNotDraw(false);
        indicatorPaint.setColor(Color.parseColor("#F8A700"));
    }

    public void setTitles(List<String> titles) {
        removeAllViews();
        tabViews.clear();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(v -> onTabClick(position));
            // Width 0 with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tab);
        }
        // If the new list is shorter, currentTab falls back to 0 without reporting onTabSelect.
        if (currentTab >= tabViews.size()) {
            currentTab = 0;
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    public void setCurrentTab(int position) {
        // An out-of-range position is ignored, which covers any call before setTitles.
        if (position < 0 || position >= tabViews.size()) {
            return;
        }
        currentTab = position;
        updateTabs();
        if (tabSelectListener != null) {
            tabSelectListener.onTabSelect(position);
        }
    }

    private void onTabClick(int position) {
        if (position == currentTab) {
            if (tabSelectListener != null) {
                tabSelectListener.onTabReselect(position);
            }
            return;
        }
        setCurrentTab(position);
    }

    private void updateTabs() {
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tab = tabViews.get(i);
            boolean selected = i == currentTab;
            tab.setTextColor(Color.parseColor(selected ? "#333333" : "#999999"));
            tab.getPaint().setFakeBoldText(selected);
            tab.invalidate();
        }
        // The layout itself is invalidated so that onDraw moves the indicator to the new current
        // tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentTab < 0 || currentTab >= tabViews.size()) {
            return;
        }
        View tab = tabViews.get(currentTab);
        // Before the first layout the tab bounds are 0, so the indicator sits at the left edge
        // until layout runs.
        float center = (tab.getLeft() + tab.getRight()) / 2f;
        float halfWidth = PixelUtils.dp2px(8);
        float height = PixelUtils.dp2px(2);
        // The bar is 16dp wide and 2dp high, resting on the bottom edge of the row.
        canvas.drawRect(center - halfWidth, getHeight() - height, center + halfWidth, getHeight(), indicatorPaint);
    }
}

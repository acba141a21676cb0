/*
 * Wraps a CommonNavigator tab bar: setTabs builds a TabAdapter from the tab items and click
 * listener and installs it, and later color changes go to that adapter, so updateColors has effect
 * only after setTabs.
 */
package la.xinghui.hailuo.ui.view.home;

import android.content.Context;

import androidx.annotation.ColorInt;

import java.util.List;

public class HomeTabIndicator extends net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private TabAdapter adapter;

    public HomeTabIndicator(Context context) {
        super(context);
    }

    public void setTabs(List<TabItem> items, OnItemSelectedListener listener) {
        adapter = new TabAdapter(items, listener);
        setAdapter(adapter);
    }

    public void updateColors(@ColorInt int normalColor,@ColorInt int selectedColor) {
        if (adapter != null) {
            adapter.updateColors(normalColor,selectedColor);
        }
    }
}

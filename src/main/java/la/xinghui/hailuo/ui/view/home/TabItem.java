/*
 * Plain data for one tab: its title, optional normal and selected icon resource ids where 0 means
 * none, and label colors that default to white.
 */
package la.xinghui.hailuo.ui.view.home;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class TabItem {
    public int selectedIconRes;
    @ColorInt
    public int normalColor = Color.WHITE;
    @ColorInt
    public int selectedColor = Color.WHITE;
    public int iconRes;
    public String title;

    public TabItem() {
    }

    public TabItem(String title) {
        this.title = title;
    }

    public TabItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }
}

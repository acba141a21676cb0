// Stand-in for the Flyco Dialog library (com.flyco.dialog), not served here: a small working
// replacement with only the members this app calls.
package com.flyco.dialog.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/** Rounded backgrounds and pressed-state selectors for dialog parts. */
public class CornerUtils {

    /** A solid background with all four corners rounded by radius (px). */
    public static GradientDrawable cornerDrawable(int bgColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** A solid background with per-corner radii: top-left, top-right, bottom-right, bottom-left, x and y each. */
    public static GradientDrawable cornerDrawable(int bgColor, float[] radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadii(radius);
        return drawable;
    }

    /**
     * Selector for row itemPosition of itemTotalSize rows: a single row is rounded all round, the
     * first at the top, the last at the bottom, the others not at all.
     */
    public static StateListDrawable listItemSelector(float radius, int normalColor, int pressColor,
                                                     int itemTotalSize, int itemPosition) {
        float[] radii;
        if (itemTotalSize == 1) {
            radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        } else if (itemPosition == 0) {
            radii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        } else if (itemPosition == itemTotalSize - 1) {
            radii = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
        } else {
            radii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        }
        return selector(cornerDrawable(normalColor, radii), cornerDrawable(pressColor, radii));
    }

    /** Selector for a row under a title: only the last row is rounded, at the bottom. */
    public static StateListDrawable listItemSelector(float radius, int normalColor, int pressColor,
                                                     boolean isLastPosition) {
        float r = isLastPosition ? radius : 0;
        float[] radii = {0, 0, 0, 0, r, r, r, r};
        return selector(cornerDrawable(normalColor, radii), cornerDrawable(pressColor, radii));
    }

    private static StateListDrawable selector(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}

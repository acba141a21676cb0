/*
 * Converts between dp, sp and pixels with the system display metrics, rounding to the nearest int.
 */
package la.xinghui.ptr_lib.util;

import android.content.res.Resources;

/**
 * Unit conversions with the system display metrics, so no Context is needed.
 */
public class DensityUtils {

    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values, e.g. 18dp at density 2.75 is 49.5,
        // plus 0.5 gives 50.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(float spValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public static int px2sp(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }
}

package la.xinghui.hailuo.videoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Sizes and the activity behind a player view.
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The activity a (possibly wrapped) context belongs to, or null.
     */
    public static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

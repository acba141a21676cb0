/*
 * Callback contract for popups to report showing, dismissal and background changes.
 */
package la.xinghui.hailuo.ui.live.view;

import android.graphics.drawable.Drawable;

public interface LivePopupCallback {
    void onPopupShown();

    void onPopupDismissed();

    void onBackgroundChanged(Drawable drawable);
}

/*
 * Static utility holder exposing bindCallback, which takes a LivePopupCallback.
 */
package la.xinghui.hailuo.ui.live.view;

public final class LiveViewUtils {

    public static void bindCallback(LivePopupCallback callback) {
    }
}

// Stand-in for the hjq Toast library (com.hjq.toast), not served here: a small working replacement with
// only the members this app calls.
package com.hjq.toast;

/**
 * Toasts shown through the application given to the library's init, which this app never calls.
 * So, as with the library before init, show() throws IllegalStateException; both callers catch it
 * and show a platform toast instead.
 */
public final class ToastUtils {
    /** Where the next toast would appear; there is nothing to place before init. */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
    }

    public static void show(CharSequence text) {
        throw new IllegalStateException("ToastUtils has not been initialized");
    }
}

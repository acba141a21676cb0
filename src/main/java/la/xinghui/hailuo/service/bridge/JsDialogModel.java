/*
 * Its constructor accepts a WebView, a title and a message but stores none of them, so instances
 * carry no data.
 */
package la.xinghui.hailuo.service.bridge;

import android.webkit.WebView;

public class JsDialogModel {

    public JsDialogModel(WebView webView,String title,String message) {
    }
}

/*
 * Carries a WebView, a placeholder name and a response id, each copied from the constructor into a
 * public, non-final field.
 */
package la.xinghui.hailuo.entity.event;

import android.webkit.WebView;

public class AddBottomBarEvent {
    public WebView webView;
    public String placeHolderName;
    public String responseId;

    public AddBottomBarEvent(WebView webView, String placeHolderName, String responseId) {
        this.webView = webView;
        this.placeHolderName = placeHolderName;
        this.responseId = responseId;
    }
}

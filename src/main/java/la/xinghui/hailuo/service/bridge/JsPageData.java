/*
 * Carries a page's title and URL; the WebView passed to the constructor is not kept.
 */
package la.xinghui.hailuo.service.bridge;

import android.webkit.WebView;

public class JsPageData {
    public String title;
    public String url;

    public JsPageData(WebView webView,String title,String url) {
        this.title = title;
        this.url = url;
    }
}

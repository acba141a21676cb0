/*
 * Groups a WebView with a TextSubmitModel and a response id. The constructor stores each argument
 * without null checks, so a null argument stays null.
 */
package la.xinghui.hailuo.entity.event;

import android.webkit.WebView;

import la.xinghui.hailuo.service.jshandler.model.TextSubmitModel;

public class AddTextSubmitToolEvent {
    public WebView webView;
    public TextSubmitModel textSubmitModel;
    public String responseId;

    public AddTextSubmitToolEvent(WebView webView, TextSubmitModel textSubmitModel, String responseId) {
        this.webView = webView;
        this.textSubmitModel = textSubmitModel;
        this.responseId = responseId;
    }
}

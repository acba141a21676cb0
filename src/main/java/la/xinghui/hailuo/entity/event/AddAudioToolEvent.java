/*
 * Bundles a WebView, a Tool and a response id taken from the constructor; all three are public,
 * non-final fields.
 */
package la.xinghui.hailuo.entity.event;

import android.webkit.WebView;

import la.xinghui.hailuo.service.jshandler.model.Tool;

public class AddAudioToolEvent {
    public WebView webView;
    public Tool tool;
    public String responseId;

    public AddAudioToolEvent(WebView webView, Tool tool, String responseId) {
        this.webView = webView;
        this.tool = tool;
        this.responseId = responseId;
    }
}

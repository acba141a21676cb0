/*
 * Bundles a WebView with a Tool; unlike AddAudioToolEvent, it carries no response id.
 */
package la.xinghui.hailuo.entity.event;

import android.webkit.WebView;

import la.xinghui.hailuo.service.jshandler.model.Tool;

public class UpdateAudioToolEvent {
    public WebView webView;
    public Tool tool;

    public UpdateAudioToolEvent(WebView webView, Tool tool) {
        this.webView = webView;
        this.tool = tool;
    }
}

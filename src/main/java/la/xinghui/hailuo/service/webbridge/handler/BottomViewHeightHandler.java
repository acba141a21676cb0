/*
 * Forwards the integer height sent by the page to the handler's callback through onProgress, and
 * drops it when no callback is set.
 */
package la.xinghui.hailuo.service.webbridge.handler;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.JsonArray;

import la.xinghui.hailuo.service.handler.BaseJsHandler;

public class BottomViewHeightHandler extends BaseJsHandler {
    public BottomViewHeightHandler(Context context, WebView webView) {
        super(context, webView);
    }

    @Override
    public void handle(JsonArray info) {
        if (info.size() >= 1) {
            // A first argument that is not numeric throws here before the callback is reached.
            int height = info.get(0).getAsInt();
            if (null != callback) {
                callback.onProgress(height);
            }
        }
    }

    @Override
    public String getName() {
        return "setBottomViewHeight";
    }
}

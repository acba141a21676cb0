/*
 * Answers the page with {networkType: ...} as reported by NetworkUtils.getNetWorkType for the
 * current context. The single argument is the callback id; with no arguments nothing is sent.
 */
package la.xinghui.hailuo.service.jsbridge.audio;

import android.content.Context;
import android.webkit.WebView;

import com.avoscloud.leanchatlib.utils.NetworkUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import la.xinghui.hailuo.service.handler.BaseJsHandler;

public class NetworkTypeHandler extends BaseJsHandler {
    public NetworkTypeHandler(Context context, WebView webView) {
        super(context, webView);
    }

    @Override
    public void handle(JsonArray info) {
        if (info.size() > 0) {
            // Here the callback id is the first and only argument, unlike handlers that read it
            // from the last position.
            String callbackId = info.get(0).getAsString();
            JsonArray result = new JsonArray();
            JsonObject data = new JsonObject();
            data.addProperty("networkType", NetworkUtils.getNetWorkType(context));
            result.add(data);
            BaseJsHandler.respondWithResult(webView, callbackId, result);
        }
    }

    @Override
    public String getName() {
        return "getNetworkType";
    }
}

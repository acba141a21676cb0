/*
 * Reads the text of the first item on the system clipboard and returns it to the page as {data:
 * text}, using the only argument as the callback id.
 */
package la.xinghui.hailuo.service.jsbridge.audio;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import la.xinghui.hailuo.service.handler.BaseJsHandler;

public class ClipboardReadHandler extends BaseJsHandler {
    public ClipboardReadHandler(Context context, WebView webView) {
        super(context, webView);
    }

    @Override
    public void handle(JsonArray info) {
        if (info.size() > 0) {
            String callbackId = info.get(0).getAsString();
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Stays empty when there is no primary clip or when its first item has no text, such
            // as a non-text clip, so the page still receives a string.
            String data = "";
            if (cm.hasPrimaryClip()) {
                // Only item 0 is read; any further items in the clip are ignored.
                CharSequence text = cm.getPrimaryClip().getItemAt(0).getText();
                if (text != null) {
                    data = text.toString();
                }
            }
            JsonArray result = new JsonArray();
            JsonObject data1 = new JsonObject();
            data1.addProperty("data", data);
            result.add(data1);
            BaseJsHandler.respondWithResult(webView, callbackId, result);
        }
    }

    @Override
    public String getName() {
        return "getClipboardData";
    }
}

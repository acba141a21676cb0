/*
 * Puts the string under the data key of the first argument onto the system clipboard as plain
 * text; no reply is sent to the page.
 */
package la.xinghui.hailuo.service.jsbridge.audio;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;

import com.google.gson.JsonArray;

import la.xinghui.hailuo.service.handler.BaseJsHandler;

public class SetClipboardHandler extends BaseJsHandler {
    public SetClipboardHandler(Context context, WebView webView) {
        super(context, webView);
    }

    @Override
    public void handle(JsonArray info) {
        if (info.size() > 0) {
            // A first argument that is not an object, or that lacks data, throws here rather than
            // being skipped.
            String data = info.get(0).getAsJsonObject().get("data").getAsString();
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The same text serves as both the clip's label and its content.
            cm.setPrimaryClip(ClipData.newPlainText(data, data));
        }
    }

    @Override
    public String getName() {
        return "setClipboardData";
    }
}

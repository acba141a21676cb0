/*
 * Turns a local image file into a base64 data URL for the page. The first argument is the file
 * path; the last, when there are at least two, is the callback id. The decode-and-encode chain is
 * composed with RxUtils.io_main before subscribing. The data URL or the error message is then
 * delivered from the subscribe callbacks.
 */
package la.xinghui.hailuo.service.jsbridge.audio;

import android.content.Context;
import android.webkit.WebView;

import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;

import la.xinghui.hailuo.service.handler.BaseJsHandler;

public class LocalDataHandler extends BaseJsHandler {
    public LocalDataHandler(Context context, WebView webView) {
        super(context, webView);
    }

    @Override
    public void handle(JsonArray info) {
        String callbackId = null;
        if (info.size() > 1) {
            callbackId = info.get(info.size() - 1).getAsString();
        }
        if (info.size() > 0) {
            String localPath = info.get(0).getAsString();
            // Copied into an effectively final local because the lambdas below cannot capture
            // callbackId, which is reassigned above.
            String finalCallbackId = callbackId;
            RxUtils.just(localPath).map(path -> {
                return ImageUtils.getBitmapFromFilePath(path);
            }).map(bitmap -> {
                // The prefix declares a generic image MIME type, so the page can use the string
                // directly as an image source whatever the file's format.
                return "data:image/*;base64,"+ImageUtils.bitmapToBase64(bitmap);
            }).compose(RxUtils.io_main()).subscribe(base64Data -> {
                sendImageData(finalCallbackId, base64Data);
            }, throwable -> {
                // String.valueOf turns a null message into the text "null" instead of throwing.
                BaseJsHandler.respondMessageError(webView, String.valueOf(throwable.getMessage()), finalCallbackId);
            });
        }
    }

    /**
     * Sends [base64Data, null]: the data URL goes in the first slot and the second slot is
     * explicitly null.
     */
    private void sendImageData(String callbackId, String base64Data) throws Exception{
        JsonArray params = new JsonArray();
        params.add(base64Data);
        params.add(JsonNull.INSTANCE);
        BaseJsHandler.respondWithResult(webView,callbackId,params);
    }

    @Override
    public String getName() {
        return "getLocalData";
    }
}

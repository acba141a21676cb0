/*
 * Bridges JavaScript calls made in a WebView to native handlers and sends replies back into the
 * page. A subclass supplies getName and handle. handleMessage parses the incoming JSON array and,
 * when a WebView is attached, posts it to the UI thread, where only pages that ApiUrls does not
 * judge external reach handle. Replies are two-element arrays, result first and error second.
 * buildCallbackJson wraps them with the callback id and hands them to
 * window.jikeNativeAPI.responseCallback through runJavascript, which posts to the UI thread, and
 * then evaluateScript, which skips a destroyed Activity.
 */
package la.xinghui.hailuo.service.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.avoscloud.leanchatlib.utils.LogUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.service.bridge.JsDialogModel;
import la.xinghui.hailuo.service.bridge.JsPageData;
import la.xinghui.hailuo.service.bridge.ShareModel;
import la.xinghui.hailuo.util.ApiUrls;
import la.xinghui.hailuo.util.AppHelper;

import okhttp3.ResponseBody;

import retrofit2.Response;

public abstract class BaseJsHandler {
    /**
     * Public, and null until setCallback is called.
     */
    public JsHandlerCallback callback;
    protected WebView webView;
    protected Context context;
    /**
     * Null unless setParent is called; the manager sets it only on the stop-record and stop-voice
     * handlers.
     */
    private BaseJsHandler parentHandler;

    public BaseJsHandler(Context context, WebView webView) {
        this.webView = webView;
        this.context = context;
    }

    /**
     * Builds a javascript: URL that sets the page's right nav button labelled 分享 (share). Tapping
     * the button calls jikeNativeAPI.shareSns with the image URL, content, title and callback id,
     * in that order, each quoted by jsString. The click body first checks that jikeNativeAPI is
     * defined.
     */
    public static String buildShareNavScript(String title, String content, String imageURL, String callbackId) {
        String script = " if (window.jikeNativeAPI != undefined) {" + "window.jikeNativeAPI.shareSns" + "(" + jsString(imageURL) + "," + jsString(content) + ","
                + jsString(title) + "," + jsString(callbackId) + ");}";
        StringBuilder builder = new StringBuilder("javascript:window.jikeNativeAPI.setNavRightButton");
        builder.append("('分享'," + "function () {" + script + "})");
        return builder.toString();
    }

    /**
     * Emits a JSON string literal, which is also a valid JS string literal, with quotes and
     * backslashes escaped. A null value goes through String.valueOf and becomes the quoted text
     * "null", not JS null.
     */
    private static String jsString(String value) {
        return new JsonPrimitive(String.valueOf(value)).toString();
    }

    /**
     * Sends the failure shape [{}, {"data":{"msg":...}}] with no code field; respondError below
     * builds the same shape and adds data.code.
     */
    public static void respondMessageError(WebView webView, String msg, String callbackId) {
        JsonArray responseArray = new JsonArray();
        JsonObject failObject = new JsonObject();
        JsonObject errorObject = new JsonObject();
        errorObject.addProperty("msg", msg);
        failObject.add("data", errorObject);
        responseArray.add(new JsonObject());
        responseArray.add(failObject);
        BaseJsHandler.respondWithResult(webView, callbackId, responseArray);
    }

    public static void respondError(WebView webView, int code, String msg, String callbackId) {
        JsonArray responseArray = new JsonArray();
        JsonObject failObject = new JsonObject();
        JsonObject errorObject = new JsonObject();
        errorObject.addProperty("code", code);
        errorObject.addProperty("msg", msg);
        failObject.add("data", errorObject);
        responseArray.add(new JsonObject());
        responseArray.add(failObject);
        BaseJsHandler.respondWithResult(webView, callbackId, responseArray);
    }

    /**
     * A 2xx response becomes [body, null], and an error response becomes [{}, {"data": body}]. A
     * missing body is replaced by {}. Any body present must parse as a JSON object, otherwise Gson
     * throws, and reading the body can throw IOException to the caller.
     */
    public static void respondWithResponse(Response<ResponseBody> response, WebView webView, String callbackId) throws IOException {
        JsonArray responseArray = new JsonArray();
        JsonParser parser = new JsonParser();
        if (response.isSuccessful()) {
            JsonObject resultObj = response.body() == null ? new JsonObject() : parser.parse(response.body().string()).getAsJsonObject();
            responseArray.add(resultObj);
            responseArray.add(JsonNull.INSTANCE);
            BaseJsHandler.respondWithResult(webView, callbackId, responseArray);
        } else {
            JsonObject resultObj = response.errorBody() == null ? new JsonObject() : parser.parse(response.errorBody().string()).getAsJsonObject();
            // An error body whose code is 403 logs the user out app-wide and sends no reply, so
            // the page's callback never fires.
            if (resultObj != null && resultObj.get("code") != null && resultObj.get("code").getAsInt() == 403) {
                AppHelper.logout(App.instance);
                return;
            }
            JsonObject failObject = new JsonObject();
            failObject.add("data", resultObj);
            responseArray.add(new JsonObject());
            responseArray.add(failObject);
            BaseJsHandler.respondWithResult(webView, callbackId, responseArray);
        }
    }

    /**
     * Posting moves the script onto the WebView's UI thread, so callers on any thread may use
     * this; a null WebView is ignored.
     */
    public static void runJavascript(WebView webView, String script) {
        if (webView != null) {
            webView.post(() -> evaluateScript(webView, script));
        }
    }

    /**
     * Runs on the caller's thread. The Activity check keeps the script off a WebView whose
     * Activity is destroyed, any exception is logged instead of thrown, and the script's result is
     * not read.
     */
    public static void evaluateScript(WebView webView, String script) {
        if (webView != null) {
            try {
                if (webView.getContext() instanceof Activity) {
                    if (!((Activity) webView.getContext()).isDestroyed()) {
                        webView.evaluateJavascript(script, null);
                    }
                } else {
                    webView.evaluateJavascript(script, null);
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void respondSuccess(WebView webView, String callbackId) {
        JsonArray successJsonArray = new JsonArray();
        JsonObject successObject = new JsonObject();
        successObject.addProperty("result", true);
        successJsonArray.add(successObject);
        successJsonArray.add(JsonNull.INSTANCE);
        BaseJsHandler.respondWithResult(webView, callbackId, successJsonArray);
    }

    public static void respondWithoutResult(WebView webView, String callbackId) {
        respondWithResult(webView, callbackId, null);
    }

    public static void respondWithResult(WebView webView, String callbackId, JsonArray result) {
        String jsonString = buildCallbackJson(callbackId, result);
        // The escaped JSON sits inside a double-quoted JS string, so responseCallback receives
        // JSON text rather than an object.
        String javascript = "javascript:window.jikeNativeAPI.responseCallback(\"" + jsonString + "\")";
        runJavascript(webView, javascript);
    }

    /**
     * Example: blockId "cb1" with params [{"result":true},null] gives
     * {"isNeedRemove":true,"blockId":"cb1","params":[{"result":true},null]} before escaping. With
     * null params the params key is left out.
     */
    public static String buildCallbackJson(String blockId, JsonArray params) {
        JsonObject object = new JsonObject();
        object.addProperty("isNeedRemove", true);
        object.addProperty("blockId", blockId);
        if (params != null) object.add("params", params);
        // Two passes make the JSON survive the outer JS quotes. Every backslash is doubled, so \"
        // turns into \\" and \n turns into \\n. Then every quote becomes \". The order matters
        // because the second pass adds backslashes that the first must not double.
        return object.toString().replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * The event name is quoted by jsString, so quotes inside it cannot end the JS literal.
     */
    public static void dispatchEvent(WebView webView, String eventName) {
        runJavascript(webView, "javascript:" + "var event = new Event(" + jsString(eventName) + "); document.dispatchEvent(event) ");
    }

    public abstract String getName();

    public void setParent(BaseJsHandler parent) {
        this.parentHandler = parent;
    }

    public BaseJsHandler getParent() {
        return parentHandler;
    }

    public void onDestroy() {
    }

    /**
     * The message must be a JSON array; any other text makes the parser throw on the caller's
     * thread before anything is posted. Without a WebView, handle runs at once on the caller's
     * thread and the host check in handleOnMainThread does not apply.
     */
    public void handleMessage(String message) {
        JsonArray messageArray = new JsonParser().parse(message).getAsJsonArray();
        // with a WebView attached, handle the message on its UI thread
        if (webView != null) {
            webView.post(() -> handleOnMainThread(messageArray));
        } else {
            handle(messageArray);
        }
    }

    private void handleOnMainThread(JsonArray messageArray) {
        // Only a page served from the app's own host reaches the handlers; a call from any other
        // page (such as an outside link opened in the same WebView) is dropped without a reply.
        if (!ApiUrls.isExternalUrl(webView.getUrl())) {
            handle(messageArray);
        }
    }

    /**
     * Receives the parsed array, on the UI thread when a WebView is attached.
     */
    public abstract void handle(JsonArray messageArray);

    public void setCallback(JsHandlerCallback callback) {
        this.callback = callback;
    }

    /**
     * Host-screen hooks a handler calls; the manager gives every handler that takes one the same
     * instance.
     */
    public interface JsHandlerCallback {
        void onShare(ShareModel shareModel);

        void onProgress(int progress);

        void onPageData(JsPageData jsPageData);

        void onClose();

        void onRefresh();

        void onNavTitle(String title);

        void onDialog(JsDialogModel dialogModel);

        void onResult(JsonObject result, String callbackId);

        void onDismiss();

        void showLoading();

        void hideLoading();
    }

    /**
     * A handler implementing this receives every activity result passed to the manager, whatever
     * the request code.
     */
    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}

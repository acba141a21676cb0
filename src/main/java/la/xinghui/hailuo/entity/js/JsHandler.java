/*
 * Exposes two methods to JavaScript in a WebView, and each one delegates to a JsHandlerManager.
 * One runs a named function with a string parameter; the other returns the available names.
 */
package la.xinghui.hailuo.entity.js;

import android.webkit.JavascriptInterface;

import la.xinghui.hailuo.service.handler.JsHandlerManager;

public class JsHandler {
    private JsHandlerManager funcHandlerManager;

    public JsHandler(JsHandlerManager funcHandlerManager) {
        this.funcHandlerManager = funcHandlerManager;
    }

    @JavascriptInterface
    public void funcCall(String funcName, String param) {
        funcHandlerManager.dispatch(funcName, param);
    }

    @JavascriptInterface
    public String getAPINames() {
        return funcHandlerManager.getHandlerNames();
    }
}

/*
 * Wraps the first two arguments, each read as a string, into a JsDialogModel together with this
 * WebView, and hands it to the inherited callback's onDialog. Calls with fewer than two arguments,
 * or with no callback set, do nothing.
 */
package la.xinghui.hailuo.service.webbridge.handler;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.JsonArray;

import la.xinghui.hailuo.service.bridge.JsDialogModel;
import la.xinghui.hailuo.service.handler.BaseJsHandler;

public class SetNavLeftButtonHandler extends BaseJsHandler {

  public SetNavLeftButtonHandler(Context context, WebView webView) {
    super(context, webView);
  }

  @Override
  public void handle(JsonArray params) {
    if (params.size() > 1) {
      if (callback != null) {
        callback.onDialog(new JsDialogModel(webView, params.get(0).getAsString(), params.get(1).getAsString()));
      }
    }
  }

  @Override
  public String getName() {
    return "setNavLeftButton";
  }

}

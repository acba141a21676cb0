/*
 * Passes the first argument, which must be a JSON object, and the second argument as a callback id
 * to the inherited callback's onResult. This handler sends no reply itself, and it does nothing
 * when no callback is set.
 */
package la.xinghui.hailuo.service.webbridge.handler;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import la.xinghui.hailuo.service.handler.BaseJsHandler;

public class PayWechatHandler extends BaseJsHandler {

  public PayWechatHandler(Context context, WebView webView) {
    super(context, webView);
  }

  @Override
  public void handle(JsonArray params) {
    if (params.size() >= 1) {
      JsonObject paramSDK = params.get(0).getAsJsonObject();
      String callbackId = params.get(1).getAsString();
      if (callback != null) {
        callback.onResult(paramSDK, callbackId);
      }
    }
  }

  @Override
  public String getName() {
    return "payWechat";
  }

}

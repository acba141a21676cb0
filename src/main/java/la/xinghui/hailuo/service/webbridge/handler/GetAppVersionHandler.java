/*
 * Replies to the callback id passed as the first argument with an array holding one JSON object.
 * That object has "version" from Utils.getVersion and "buildVersion" from Utils.getVersionCode,
 * both read through the context.
 */
package la.xinghui.hailuo.service.webbridge.handler;

import android.content.Context;
import android.webkit.WebView;

import com.avoscloud.leanchatlib.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import la.xinghui.hailuo.service.handler.BaseJsHandler;

public class GetAppVersionHandler extends BaseJsHandler {

  public GetAppVersionHandler(Context context, WebView webView) {
    super(context, webView);
  }

  @Override
  public void handle(JsonArray params) {
    // With no arguments there is no callback id to answer, so nothing is sent.
    if (params.size() > 0) {
      String callbackId = params.get(0).getAsString();
      JsonArray result = new JsonArray();
      JsonObject data = new JsonObject();
      data.addProperty("version", Utils.getVersion(context));
      data.addProperty("buildVersion", Utils.getVersionCode(context));
      result.add(data);
      BaseJsHandler.respondWithResult(webView, callbackId, result);
    }
  }

  @Override
  public String getName() {
    return "getAppVersion";
  }

}

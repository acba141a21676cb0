/*
 * Performs a GET request for page script and returns the outcome through a script callback. handle
 * reads the URL, a JSON object of request parameters and a callback id, then starts
 * CommonServiceModel.getRequest. On success the Retrofit response goes to respondWithResponse. On
 * any error the same callback is answered through respondError with code 3 and a fixed message.
 */
package la.xinghui.hailuo.service.webbridge.handler;

import android.content.Context;
import android.webkit.WebView;

import com.avoscloud.leanchatlib.utils.LogUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import la.xinghui.hailuo.api.model.CommonServiceModel;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.service.handler.BaseJsHandler;

public class ApiGetHandler extends BaseJsHandler {

  public ApiGetHandler(Context context, WebView webView) {
    super(context, webView);
  }

  private void sendApiResult(final String callback, retrofit2.Response res) throws Exception {

    respondWithResponse(res, webView, callback);
  }

  @Override
  public void handle(JsonArray params) {
    // Calls with fewer than three arguments are dropped without any reply.
    if (params.size() >= 3) {
      final String url = params.get(0).getAsString();
      if (App.debuggable) {
        LogUtils.d("apiGet url = " + url);
      }
      // The second argument must be a JSON object, because getAsJsonObject is used here.
      final JsonObject paramBody = params.get(1).getAsJsonObject();
      final String callback = params.get(2).getAsString();

      CommonServiceModel.getRequest(url, paramBody).subscribe(res -> {
        sendApiResult(callback, res);
      }, throwable -> {
        respondError(webView, 3, "网络连接错误.", callback);
      });

    }
  }

  @Override
  public String getName() {
    return "apiGet";
  }
}

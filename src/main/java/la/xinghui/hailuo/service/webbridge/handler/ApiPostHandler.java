/*
 * Sends a POST request for page script and reports the result to a script callback. The second
 * argument is turned back into JSON text with toString() and passed as the body to
 * CommonServiceModel.postRequest. A success response goes to respondWithResponse, and any failure
 * goes to respondError with code 3 and a fixed message. Both replies are keyed by the third
 * argument.
 */
package la.xinghui.hailuo.service.webbridge.handler;

import android.content.Context;
import android.webkit.WebView;

import com.avoscloud.leanchatlib.utils.LogUtils;
import com.google.gson.JsonArray;

import la.xinghui.hailuo.api.model.CommonServiceModel;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.service.handler.BaseJsHandler;

public class ApiPostHandler extends BaseJsHandler {

  public ApiPostHandler(Context context, WebView webView) {
    super(context, webView);
  }

  private void sendApiResult(final String callback, retrofit2.Response res) throws Exception {
    respondWithResponse(res, webView, callback);
  }

  @Override
  public void handle(JsonArray params) {
    // Calls with fewer than three arguments get no reply at all.
    if (params.size() >= 3) {
      final String url = params.get(0).getAsString();
      if (App.debuggable) {
        LogUtils.d("apiPost url = " + url);
      }
      final String paramBody = params.get(1).toString();
      final String callback = params.get(2).getAsString();

      CommonServiceModel.postRequest(url, paramBody).subscribe(res -> {
        sendApiResult(callback, res);
      }, throwable -> {
        respondError(webView, 3, "网络连接错误.", callback);
      });
    }
  }

  @Override
  public String getName() {
    return "apiPost";
  }
}

/*
 * Hands a URL to SysUtils.sendUrlIntent, then after a 300 ms timer tells the callback whether that
 * succeeded. The reply is a two-element array: an object with a boolean "result", followed by an
 * empty data object. The timer's success path and error path both send this same array, so the
 * page gets an answer either way.
 */
package la.xinghui.hailuo.service.webbridge.handler;

import android.content.Context;
import android.webkit.WebView;

import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.service.handler.BaseJsHandler;

public class OpenUrlWithBlockHandler extends BaseJsHandler {

  public OpenUrlWithBlockHandler(Context context, WebView webView) {
    super(context, webView);
  }

  /**
   * The tick value is unused; only the delay matters.
   */
  private void sendDelayedResult(final String url, final JsonArray resultArray, Long res) throws Exception {
    respondWithResult(webView, url, resultArray);
  }

  /**
   * The throwable is not passed on; the page receives the same result as on success.
   */
  private void sendErrorResult(final String url, final JsonArray resultArray, Throwable throwable) throws Exception {
    respondWithResult(webView, url, resultArray);

  }

  @Override
  public void handle(JsonArray params) {
    // Needs the URL first and the callback id second. Anything shorter is dropped without a reply.
    if (params.size() > 1) {
      String url = params.get(0).getAsString();
      String callback = params.get(1).getAsString();
      final JsonArray resultArray = new JsonArray();
      if (App.debuggable) {
        LogUtils.d("openURLWithBlock url = " + url);
      }
      boolean res = SysUtils.sendUrlIntent(context, url);
      JsonObject resultParam = new JsonObject();
      resultParam.addProperty("result", res);
      resultArray.add(resultParam);
      JsonObject dataParam = new JsonObject();
      resultArray.add(dataParam);
      io.reactivex.Observable.timer(300L, TimeUnit.MILLISECONDS).subscribe(tick -> {
        sendDelayedResult(callback, resultArray, tick);
      }, throwable -> {
        sendErrorResult(callback, resultArray, throwable);
      });
    }
  }

  @Override
  public String getName() {
    return "openURLWithBlock";
  }
}

/*
 * Ignores its arguments and calls onRefresh on the callback inherited from BaseJsHandler, so
 * whoever set that callback decides the effect. When no callback is set, nothing happens.
 */
package la.xinghui.hailuo.service.webbridge.handler;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.JsonArray;

import la.xinghui.hailuo.service.handler.BaseJsHandler;

public class GoBackHandler extends BaseJsHandler {

  public GoBackHandler(Context context, WebView webView) {
    super(context, webView);
  }

  @Override
  public void handle(JsonArray params) {
    if (callback != null) {
      callback.onRefresh();
    }
  }

  @Override
  public String getName() {
    return "goBack";
  }
}

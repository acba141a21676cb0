/*
 * Passes the first argument as a string to the inherited callback's onNavTitle. With no arguments,
 * or with no callback set, the call does nothing and no reply is sent.
 */
package la.xinghui.hailuo.service.webbridge.handler;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.JsonArray;

import la.xinghui.hailuo.service.handler.BaseJsHandler;

public class SetNavTitleHandler extends BaseJsHandler {

  public SetNavTitleHandler(Context context, WebView webView) {
    super(context, webView);
  }

  @Override
  public void handle(JsonArray params) {
    if (params.size() > 0) {
      if (callback != null) {
        callback.onNavTitle(params.get(0).getAsString());
      }
    }
  }

  @Override
  public String getName() {
    return "setNavTitle";
  }
}

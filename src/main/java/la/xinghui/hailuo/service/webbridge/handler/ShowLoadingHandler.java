/*
 * Ignores any arguments and asks the inherited callback to show its loading indicator. Nothing is
 * sent back to the page, and the call does nothing when no callback is set.
 */
package la.xinghui.hailuo.service.webbridge.handler;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.JsonArray;

import la.xinghui.hailuo.service.handler.BaseJsHandler;

public class ShowLoadingHandler extends BaseJsHandler {

  public ShowLoadingHandler(Context context, WebView webView) {
    super(context, webView);
  }

  @Override
  public void handle(JsonArray params) {
    if (callback != null) {
      callback.showLoading();
    }
  }

  @Override
  public String getName() {
    return "showLoading";
  }
}

/*
 * Shows the first argument as a toast through ToastUtils, with no reply to the page.
 */
package la.xinghui.hailuo.service.webbridge.handler;

import android.content.Context;
import android.webkit.WebView;

import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.google.gson.JsonArray;

import la.xinghui.hailuo.service.handler.BaseJsHandler;

public class ShowToastHandler extends BaseJsHandler {

  public ShowToastHandler(Context context, WebView webView) {
    super(context, webView);
  }

  @Override
  public void handle(JsonArray params) {
    // A missing or JSON null first argument is skipped, because getAsString cannot read JsonNull.
    // Numbers and booleans are turned into their text form.
    if (params.size() > 0 && params.get(0) != null && !params.get(0).isJsonNull()) {
      String text = params.get(0).getAsString();
      ToastUtils.showToast(context, text);
    }
  }

  @Override
  public String getName() {
    return "showToast";
  }
}

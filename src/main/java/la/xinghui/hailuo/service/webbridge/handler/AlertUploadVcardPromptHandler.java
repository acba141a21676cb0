/*
 * Opens a CardGoToVerfiyDialog when the page asks, passing it the first argument as an integer
 * verify type. No reply is sent back to the page.
 */
package la.xinghui.hailuo.service.webbridge.handler;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.JsonArray;

import la.xinghui.hailuo.service.handler.BaseJsHandler;
import la.xinghui.hailuo.ui.view.dialog.CardGoToVerfiyDialog;

public class AlertUploadVcardPromptHandler extends BaseJsHandler {
  public AlertUploadVcardPromptHandler(Context context, WebView webView) {
    super(context, webView);
  }

  @Override
  public void handle(JsonArray params) {
    // Calls with no arguments are ignored, and the first argument must be numeric for getAsInt.
    if (params.size() > 0) {
      int verifyType = params.get(0).getAsInt();
      CardGoToVerfiyDialog dialog = new CardGoToVerfiyDialog(context, verifyType);
      dialog.show();
    }
  }

  @Override
  public String getName() {
    return "alertUploadVcardPrompt";
  }
}

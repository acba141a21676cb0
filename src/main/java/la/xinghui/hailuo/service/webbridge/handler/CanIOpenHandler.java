/*
 * Tells page script whether a URL can be opened by an activity inside this app. The callback
 * receives a two-element array holding that boolean and a JSON null.
 */
package la.xinghui.hailuo.service.webbridge.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;

import la.xinghui.hailuo.service.handler.BaseJsHandler;

public class CanIOpenHandler extends BaseJsHandler {

  public CanIOpenHandler(Context context, WebView webView) {
    super(context, webView);
  }

  @Override
  public void handle(JsonArray params) {
    // At least two arguments are needed: the URL comes first and the callback id is always taken
    // from the last position, so any middle arguments are skipped.
    if (params.size() > 1) {
      String schemaURL = params.get(0).getAsString();
      String callbackId = params.get(params.size() - 1).getAsString();

      boolean isOpenSchema = false;
      if (schemaURL != null) {
        schemaURL = schemaURL.trim();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemaURL));
        // setPackage limits resolution to this app's own package. A URL that only another app can
        // handle therefore yields [false, null].
        intent.setPackage(context.getPackageName());
        isOpenSchema = (intent.resolveActivity(context.getPackageManager()) != null);
      }

      JsonArray resultArray = new JsonArray();
      resultArray.add(isOpenSchema);
      resultArray.add(JsonNull.INSTANCE);
      respondWithResult(webView, callbackId, resultArray);

    }
  }

  @Override
  public String getName() {
    return "canIOpen";
  }
}

/*
 * Shares from a single JSON object. Gson binds the first argument onto ShareEntity by field name,
 * so the page can set any of its fields. When there are at least two arguments, the last one
 * becomes the callback id carried in the ShareModel to onShare.
 */
package la.xinghui.hailuo.service.webbridge.handler;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import la.xinghui.hailuo.service.bridge.ShareModel;
import la.xinghui.hailuo.service.jshandler.model.ShareEntity;
import la.xinghui.hailuo.service.handler.BaseJsHandler;

public class ShareSnsObjectHandler extends BaseJsHandler {

  public ShareSnsObjectHandler(Context context, WebView webView) {
    super(context, webView);
  }

  @Override
  public void handle(JsonArray params) {
    String callbackId = null;
    if (params.size() > 1) {
      // With only one argument, callbackId stays null; without this check, index 0 would be read
      // as both the body and the callback id.
      callbackId = params.get(params.size() - 1).getAsString();
    }
    if (params.size() > 0) {
      String paramSDK = params.get(0).toString();
      Gson gson = new Gson();
      ShareEntity shareEntity = gson.fromJson(paramSDK, ShareEntity.class);
      ShareModel shareModel = new ShareModel(webView, shareEntity, callbackId);
      if (callback != null) {
        callback.onShare(shareModel);
      }
    }
  }

  @Override
  public String getName() {
    return "shareSnsObject";
  }
}

/*
 * Builds a ShareEntity from four positional string arguments: share text, image URL, title and
 * action URL, in that order. It hands the entity inside a ShareModel to the inherited callback's
 * onShare.
 */
package la.xinghui.hailuo.service.webbridge.handler;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.JsonArray;

import la.xinghui.hailuo.service.bridge.ShareModel;
import la.xinghui.hailuo.service.jshandler.model.ShareEntity;
import la.xinghui.hailuo.service.handler.BaseJsHandler;

public class ShareSnsHandler extends BaseJsHandler {

  public ShareSnsHandler(Context context, WebView webView) {
    super(context, webView);
  }

  @Override
  public void handle(JsonArray params) {
    // Fewer than four arguments means nothing is shared.
    if (params.size() >= 4) {
      ShareEntity shareEntity = new ShareEntity();
      shareEntity.shareText = params.get(0).getAsString();
      shareEntity.imageURL = params.get(1).getAsString();
      shareEntity.title = params.get(2).getAsString();
      shareEntity.actionURL = params.get(3).getAsString();
      // snsType is fixed at 3 for every call, so the page cannot choose it. Unlike
      // ShareSnsObjectHandler, no callback id goes into the ShareModel.
      shareEntity.snsType = 3;
      if (callback != null) {
        callback.onShare(new ShareModel(webView, shareEntity));
      }
    }
  }

  @Override
  public String getName() {
    return "shareSns";
  }
}

/*
 * Opens a URL for page script through an ACTION_VIEW intent. By default the intent is limited to
 * this app's package. An options object can allow external apps with "canUseExternal" and can
 * close the current page first with "dismissSelf". If nothing can handle the URL and Validator
 * reports a native scheme, the user is prompted to upgrade the app.
 */
package la.xinghui.hailuo.service.webbridge.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.Validator;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.service.handler.BaseJsHandler;

public class OpenUrlHandler extends BaseJsHandler {

  public OpenUrlHandler(Context context, WebView webView) {
    super(context, webView);
  }

  @Override
  public void handle(JsonArray params) {
    String url = null;
    JsonObject jsonObject = null;
    if (params.size() > 0) {
      url = params.get(0).getAsString();
      if (App.debuggable) {
        LogUtils.d("openURL url = " + url);
      }
    }
    // The optional second argument must be a JSON object holding these flags.
    if (params.size() > 1) {
      jsonObject = params.get(1).getAsJsonObject();
    }
    if (url != null) {
      url = url.trim();
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      if (!shouldOpenExternally(jsonObject)) {
        intent.setPackage(context.getPackageName());
      }
      // The intent is resolved first so that startActivity is only called when some activity
      // accepts it; otherwise startActivity would throw ActivityNotFoundException.
      boolean isOpenUrl = (intent.resolveActivity(context.getPackageManager()) != null);
      if (isOpenUrl) {
        //dismissSelf为true时先关闭本页
        if (jsonObject != null && jsonObject.has("dismissSelf")) {
          if (jsonObject.get("dismissSelf").getAsBoolean()) {
            ((Activity) context).finish();
          }
        }
        context.startActivity(intent);
      } else {
        if (Validator.isNativeSchema(url)) {
          SysUtils.promptUpgradeApp(context);
        }
      }
    }
  }

  /**
   * Returns the "canUseExternal" flag, or false when the options or the key are missing, so in-app
   * handling is the default.
   */
  public boolean shouldOpenExternally(JsonObject jsonObject) {
    if (jsonObject != null && jsonObject.has("canUseExternal")) {
      return jsonObject.get("canUseExternal").getAsBoolean();
    }
    return false;
  }
  @Override
  public String getName() {
    return "openURL";
  }
}

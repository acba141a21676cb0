/*
 * Tells page script whether app notifications are enabled, and prompts the user to turn them on
 * before answering when they are off. handle answers at once if the check passes; otherwise it
 * shows a two-button dialog whose dismiss listener checks again and replies. The confirm button
 * opens the system notification settings, for a result when the context is an Activity, and
 * onActivityResult then closes a still-open dialog so the listener sends the fresh state.
 * onDestroy closes the dialog along with the page.
 */
package la.xinghui.hailuo.service.webbridge.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.core.app.NotificationManagerCompat;

import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.NotificationUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import la.xinghui.hailuo.service.handler.BaseJsHandler;

public class IsNotifyOpenHandler extends BaseJsHandler implements BaseJsHandler.ActivityResultListener {
  /**
   * Request code that onActivityResult uses to match the return from the settings screen.
   */
  private static final int REQUEST_GO_TO_NOTIFICATION_SETTINGS = 565;
  /**
   * The prompt currently shown. It is kept so that a repeat call, the settings result or onDestroy
   * can close it.
   */
  private NormalDialog notifyDialog;

  public IsNotifyOpenHandler(Context context, WebView webView) {
    super(context, webView);
  }

  private void goToNotificationSettings() {
    if (context instanceof Activity) {
      NotificationUtils.goToNotifySettingsForResult((Activity) context, REQUEST_GO_TO_NOTIFICATION_SETTINGS);
    } else {
      notifyDialog.superDismiss();
      NotificationUtils.goToNotifySettings(context);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (REQUEST_GO_TO_NOTIFICATION_SETTINGS == requestCode) {
      //返回后，如果弹窗还在，还是关闭弹窗，js那边处理
      if (notifyDialog != null && notifyDialog.isShowing()) {
        notifyDialog.superDismiss();
      }
    }
  }

  @Override
  public void handle(JsonArray params) {
    // Needs an options object first and the callback id last. A first argument that is not an
    // object ends the call silently.
    if (params.size() > 1) {
      JsonElement jsonElement = params.get(0);
      if (!jsonElement.isJsonObject()) {
        return;
      }
      JsonObject jsonObjectParams = jsonElement.getAsJsonObject();
      // The dialog text defaults to empty when the options have no "content" key.
      String content = "";
      if (jsonObjectParams.has("content")) {
        content = jsonObjectParams.get("content").getAsString();
      }
      String callback = params.get(params.size() - 1).getAsString();
      // Only Huawei and MIUI devices are actually checked; on any other device notifications are
      // reported as open.
      boolean isNotifyOpen = true;
      if (SysUtils.isHuaweiPhone() || SysUtils.isMIUI()) {
        isNotifyOpen = NotificationManagerCompat.from(context).areNotificationsEnabled();
      }
      JsonArray resultArray = new JsonArray();
      JsonObject jsonRes = new JsonObject();
      // jsonRes goes into the array before its "open" property is set. Because the array holds the
      // same object, the later addProperty calls still show up in the reply.
      resultArray.add(jsonRes);
      if (isNotifyOpen) {
        jsonRes.addProperty("open", isNotifyOpen);
        respondWithResult(webView, callback, resultArray);
      } else {
        // A dialog left over from an earlier call is closed first, so only one prompt is on
        // screen.
        if (notifyDialog != null && notifyDialog.isShowing()) {
          notifyDialog.superDismiss();
          notifyDialog = null;
        }
        notifyDialog = DialogUtils.getTwoBtnsDialog(context, content);
        notifyDialog.setCanceledOnTouchOutside(false);
        notifyDialog.setOnBtnClickL(notifyDialog::dismiss, this::goToNotificationSettings);
        // The reply is sent on dismiss, whichever way the dialog closed, so the page gets the
        // state after the user has had a chance to change it.
        notifyDialog.setOnDismissListener(dialog -> {
          boolean newNotifyOpen = true;
          if (SysUtils.isHuaweiPhone() || SysUtils.isMIUI()) {
            newNotifyOpen = NotificationManagerCompat.from(context).areNotificationsEnabled();
          }
          jsonRes.addProperty("open", newNotifyOpen);
          respondWithResult(webView, callback, resultArray);
        });
        notifyDialog.show();
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (notifyDialog != null && notifyDialog.isShowing()) {
      notifyDialog.dismiss();
      notifyDialog = null;
    }
  }

  @Override
  public String getName() {
    return "isNotifyOpen";
  }
}

/*
 * Device and intent helpers cover manufacturer checks, launching another installed app, showing
 * and hiding a loading dialog, and routing URLs to activities. Each sendUrlIntent variant first
 * passes the URL through handleNativeUrl, limits non-system schemes to this app's own package, and
 * starts an activity only if one resolves. The plain Context variant falls back to
 * promptUpgradeApp when a native-scheme URL has no handler.
 */
package com.avoscloud.leanchatlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.flyco.dialog.widget.NormalDialog;
import com.obleto.imageselector.view.LoadingDialog2;

public class SysUtils {

  /**
   * Compares only the manufacturer string, ignoring case.
   */
  public static boolean isMIUI() {
    return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
  }

  public static boolean isHuaweiPhone() {
    return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
  }

  public static boolean openAppWithPkgName(Context ctx, String openPkgName) {
    // The launch intent is null when the package is absent or has no launcher entry, which makes
    // the method return false.
    Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(openPkgName);
    if (intent != null) {
      ctx.startActivity(intent);
      return true;
    } else {
      return false;
    }
  }

  /**
   * The caller keeps the returned dialog and passes it to hideDialog later.
   */
  public static LoadingDialog2 showDialog(Context ctx, String msg) {
    LoadingDialog2 progressDialog = new LoadingDialog2(ctx, msg);
    progressDialog.show();
    return progressDialog;
  }

  public static void hideDialog(LoadingDialog2 loadingDialog) {
    // A null or already hidden dialog is ignored.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  private static String handleNativeUrl(Context ctx, String url) {
    // Only for package names starting with "com.yj.gs". String.replace swaps every "obleto:" in the
    // url, not just the scheme.
    if (ctx.getPackageName().startsWith("com.yj.gs")) {
      if (url.startsWith("obleto:")) {
        url = url.replace("obleto:", "bookr:");
      }
    }
    return url;
  }

  public static boolean sendUrlIntent(Context context, String url) {
    if (url != null) {
      url = url.trim();
      url = handleNativeUrl(context, url);
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      // Non-system schemes are pinned to this app's package so only its own activities can receive
      // them.
      if (!Validator.isSystemSchema(url)) {
        intent.setPackage(context.getPackageName());
      }
      // Checking resolution first avoids the exception startActivity throws when nothing handles
      // the intent.
      if (intent.resolveActivity(context.getPackageManager()) != null) {
        context.startActivity(intent);
        return true;
      } else {
        LogUtils.d("unable to find a view to open url : " + url);
        // A native-scheme link this build can't open is taken as a sign the app is outdated, so
        // the user is offered an update check.
        if (Validator.isNativeSchema(url)) {
          promptUpgradeApp(context);
        }
      }
    }
    return false;
  }

  /**
   * Same routing as the Context variant, but it starts the activity for a result and shows no
   * upgrade prompt on failure.
   */
  public static boolean sendUrlIntent(Activity activity, String url, int requestCode) {
    if (url != null) {
      url = url.trim();
      url = handleNativeUrl(activity, url);
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      if (!Validator.isSystemSchema(url)) {
        intent.setPackage(activity.getPackageName());
      }
      if (intent.resolveActivity(activity.getPackageManager()) != null) {
        activity.startActivityForResult(intent, requestCode);
        return true;
      } else {
        LogUtils.d("unable to find a view to open url : " + url);
      }
    }
    return false;
  }

  /**
   * Unlike the other variants, this one doesn't trim the url. intent is launched beneath the
   * target, so backing out of the target lands on it. When the target can't resolve, intent is
   * still started alone and false is returned.
   */
  public static boolean sendUrlIntent(Context context, String url, Intent intent) {
    if (url != null) {
      url = handleNativeUrl(context, url);
      Intent targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      if (!Validator.isSystemSchema(url)) {
        targetIntent.setPackage(context.getPackageName());
      }
      if (targetIntent.resolveActivity(context.getPackageManager()) != null) {
        context.startActivities(new Intent[]{intent, targetIntent});
        return true;
      } else {
        context.startActivity(intent);
        LogUtils.d("unable to find a view to open url : " + url);
      }
    }
    return false;
  }

  public static void promptUpgradeApp(final Context context) {
    final NormalDialog upgradeTip = DialogUtils.getTwoBtnsDialog(context,
            context.getResources().getString(R.string.url_not_found_tips_txt),
            context.getResources().getString(R.string.close_txt),
            context.getResources().getString(R.string.check_update_txt));
    // The first button only dismisses the dialog; the second also asks the chat manager's adapter
    // to check for an app update.
    upgradeTip.setOnBtnClickL(upgradeTip::dismiss,
            () -> {
              upgradeTip.dismiss();
              ChatManager.getInstance().getChatManagerAdapter().checkAppUpdate(context);
            });
  }
}

/*
 * Shows short toasts, choosing between the platform Toast and a fallback toast library depending
 * on whether the app may post notifications.
 */
package com.avoscloud.leanchatlib.utils;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.tencent.bugly.crashreport.CrashReport;

public class ToastUtils {
  private static boolean isNotificationEnabled(Context context) {
    boolean enabled = false;
    // Before API 19 this stays false, so older devices always take the fallback path.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
    return enabled;
  }

  public static void showToast(Context context, CharSequence charSequence) {
    showToast(context, Gravity.CENTER, charSequence);
  }

  public static void showToast(Context context, int gravity, CharSequence charSequence) {
      // Gravity is applied with zero offsets on every path, and CENTER comes from the two-argument
      // overload.
      if (isNotificationEnabled(context)) {
          Toast toast = Toast.makeText(context, charSequence, Toast.LENGTH_SHORT);
          toast.setGravity(gravity, 0, 0);
          toast.show();
      } else {
          try {
              com.hjq.toast.ToastUtils.setGravity(gravity, 0, 0);
              com.hjq.toast.ToastUtils.show(charSequence);
          } catch (Exception e) {
              Toast toast = Toast.makeText(context, charSequence, Toast.LENGTH_SHORT);
              toast.setGravity(gravity, 0, 0);
              toast.show();
              CrashReport.postCatchedException(e);
          }

       }
  }
}

package com.avoscloud.leanchatlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.model.NotificationData;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NotificationUtils {
  /** Id shared by the chat message notifications, so a new one replaces the last. */
  public static final int CHAT_NOTIFICATION_ID = 1;
  /** Id of the notifications made from system messages. */
  public static final int SYSTEM_NOTIFICATION_ID = 2;

  /**
   * Tags of the screens now showing (a conversation id, or a screen name such as
   * "LiveEntryActivity"): while a tag is here, no notification is shown for it.
   */
  private static final List<String> notificationTagList = new ArrayList<>();

  public static synchronized void addTag(String tag) {
    if (!notificationTagList.contains(tag)) {
      notificationTagList.add(tag);
    }
  }

  public static synchronized void removeTag(String tag) {
    notificationTagList.remove(tag);
  }

  public static synchronized boolean isShowNotification(String tag) {
    return !notificationTagList.contains(tag);
  }

  /**
   * A system message carries a NotificationData as JSON: it is posted on the EventBus for the
   * screens that follow it, and its text, if any, is shown as a notification.
   */
  public static void sendSystemNotification(Context context, String content) {
    NotificationData data;
    try {
      data = JSON.parseObject(content, NotificationData.class);
    } catch (Exception e) {
      LogUtils.logException(e);
      return;
    }
    if (data == null) {
      return;
    }
    EventBus.getDefault().post(data);
    if (!TextUtils.isEmpty(data.text)) {
      new NotifyUtil(context, NotifyUtil.TYPE_OTHER).sendNotificationCompat(SYSTEM_NOTIFICATION_ID,
          context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(), data.text,
          R.drawable.ic_notify_logo);
    }
  }

  public static void cancelNotification(Context context) {
    new NotifyUtil(context, NotifyUtil.TYPE_CHAT).cancel(CHAT_NOTIFICATION_ID);
  }

  private static Intent getNotifySettingsIntent(Context context) {
    Intent intent = new Intent();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
      intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
    } else {
      intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      intent.setData(Uri.fromParts("package", context.getPackageName(), null));
    }
    return intent;
  }

  public static void goToNotifySettings(Context context) {
    Intent intent = getNotifySettingsIntent(context);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public static void goToNotifySettingsForResult(Activity activity, int requestCode) {
    activity.startActivityForResult(getNotifySettingsIntent(activity), requestCode);
  }
}

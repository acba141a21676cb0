/*
 * Splits the work across two threads: loadImage runs on a fresh thread for each execute call and
 * yields a bitmap or null, then a main-looper Handler passes that value to show, which wraps the
 * intent in a broadcast PendingIntent and hands every field to NotifyUtil.
 */
package com.avoscloud.leanchatlib.helper;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.NotificationUtils;
import com.avoscloud.leanchatlib.utils.NotifyUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A chat notification whose large icon is downloaded first: execute fetches the image on a
 * background thread, then posts the notification on the main thread (without the icon if the
 * download fails). Tapping it sends the intent as a broadcast.
 */
public class NetImageNotification {
  private final Context context;
  private final String title;
  private final CharSequence content;
  private final String imageUrl;
  private final Intent intent;

  public NetImageNotification(Context context, String title, CharSequence content, String imageUrl, Intent intent) {
    this.context = context.getApplicationContext();
    this.title = title;
    this.content = content;
    this.imageUrl = imageUrl;
    this.intent = intent;
  }

  public void execute() {
    new Thread(() -> {
      Bitmap bitmap = loadImage();
      // The worker thread has no looper of its own, so the Handler names the main looper
      // explicitly; show may receive null here.
      new Handler(Looper.getMainLooper()).post(() -> show(bitmap));
    }, "NetImageNotification").start();
  }

  private Bitmap loadImage() {
    // A null or empty url means no download, so the notification has no large icon.
    if (TextUtils.isEmpty(imageUrl)) {
      return null;
    }
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(imageUrl).openConnection();
      // A stalled connect or read fails after 5000 ms and lands in the catch below.
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(5000);
      try (InputStream in = connection.getInputStream()) {
        // decodeStream returns null for data it cannot decode, which ends the same way as a failed
        // download.
        return BitmapFactory.decodeStream(in);
      }
    } catch (Exception e) {
      // Any error, including an HTTP error status thrown by getInputStream, is logged and becomes
      // a null bitmap.
      LogUtils.logException(e);
      return null;
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  private void show(Bitmap bitmap) {
    int flags = PendingIntent.FLAG_UPDATE_CURRENT;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      flags |= PendingIntent.FLAG_IMMUTABLE;
    }
    // Request code 0 is used on every call, so with FLAG_UPDATE_CURRENT a later intent that is
    // equal by Intent.filterEquals replaces the extras of the earlier PendingIntent.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags);
    new NotifyUtil(context, NotifyUtil.TYPE_CHAT)
        .setContentIntent(pendingIntent)
        .sendNotification(NotificationUtils.CHAT_NOTIFICATION_ID, title,
            content == null ? null : content.toString(), R.drawable.ic_notify_logo, bitmap);
  }
}

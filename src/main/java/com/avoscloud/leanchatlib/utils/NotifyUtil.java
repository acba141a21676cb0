/*
 * Builds and posts Android status-bar notifications from settings collected on one instance. The
 * setters store options such as the content intent, priority, custom views, sound and extra flags
 * in fields and return the instance for chaining. The send, progress and getNotification methods
 * then read those fields to fill a builder. On Android O and later the constructor first registers
 * a channel for the chosen type, and the platform Notification.Builder is used with that channel's
 * id; on older releases NotificationCompat.Builder is used instead. Settings stay on the instance,
 * so every later notification it sends reuses them until they are changed.
 */
package com.avoscloud.leanchatlib.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

@SuppressLint("NewApi")
public class NotifyUtil extends ContextWrapper {
    /**
     * 推送通知
     */
    public static final int TYPE_DEFAULT = 0;
    /**
     * 私信通知
     */
    public static final int TYPE_CHAT = 1;
    /**
     * 音乐播放通知
     */
    public static final int TYPE_PLAYER = 2;
    //文件下载
    public static final int TYPE_DOWNLOAD = 3;
    //其它通知
    public static final int TYPE_OTHER = 4;
    /**
     * Indexed by the TYPE_ constants, so the type passed to the constructor must be 0 to 4; any
     * other value makes channel creation and the channel-based builders throw
     * ArrayIndexOutOfBoundsException. Each id is paired with the display name at the same index in
     * CHANNEL_NAMEs.
     */
    private static final String CHANNEL_IDs[] = {"obleto.push.id", "obleto.chat.id", "obleto.player.id", "obleto.download.id", "obleto.download.other"};
    private static final String CHANNEL_NAMEs[] = {"推送与提醒", "私信", "播放器", "下载", "其他"};
    /**
     * Selects the channel id and name. It is only assigned on Android O and later, so on older
     * releases it keeps its default of 0 (TYPE_DEFAULT), where no channel id is read.
     */
    private int noifyType;
    /**
     * 通知设置
     */
    private PendingIntent intent = null;
    /**
     * These defaults mean "not set": an empty ticker, a when of 0, null sound, views or pattern,
     * and defaults of 0 are skipped by the builders, so the platform's own values apply.
     */
    private String ticker = "";
    private int priority = Notification.PRIORITY_DEFAULT;
    private boolean onlyAlertOnce = false;
    private boolean ongoing = false;
    private RemoteViews remoteViews = null;
    private RemoteViews customContentViews = null;
    private RemoteViews customBigContentViews = null;
    private long when = 0;
    private Uri sound = null;
    private int defaults = 0;
    private long[] pattern = null;
    /**
     * Extra Notification flag bits OR-ed into the built notification after build(). For example,
     * setFlags(Notification.FLAG_NO_CLEAR) keeps the notification from being removed by the user's
     * clear-all.
     */
    private int[] flags;
    /**
     * Always true here; together with the SDK check it picks between the channel-based path and
     * the compat path in each method.
     */
    private boolean useO = true;
    /**
     * Cached by getManager on first use.
     */
    private NotificationManager mManager;

    public NotifyUtil(Context base) {
        super(base);
        // On Android O and later the channel must exist before anything is posted to its id, so it
        // is registered here. On earlier releases the type is not stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && useO == true) {
            this.noifyType = TYPE_DEFAULT;
            createNotificationChannel();
        }
    }

    public NotifyUtil(Context base, int noifyType) {
        super(base);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && useO == true) {
            this.noifyType = noifyType;
            createNotificationChannel();
        }
    }

    /**
     * 创建NotificationChannel
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        NotificationChannel notificationChannel = null;
        // Android keeps a channel's sound, vibration and lights as first registered for an id.
        // Registering the same id again, as each new instance does, mostly updates only its name
        // and description, so changing these settings here does not alter an existing channel.
        notificationChannel = new NotificationChannel(CHANNEL_IDs[noifyType], CHANNEL_NAMEs[noifyType], NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET); //设置锁屏可见 VISIBILITY_PRIVATE=隐私 VISIBILITY_PUBLIC=公开 VISIBILITY_SECRET=秘密
        notificationChannel.setBypassDnd(true);//设置可以绕过，请勿打扰模式
        // Player and download channels get no sound, light, badge or vibration. The other types
        // alert with a red light and a badge, and they vibrate.
        if (noifyType == TYPE_PLAYER || noifyType == TYPE_DOWNLOAD) {
            notificationChannel.enableLights(false);//如果使用中的设备支持通知灯，则说明此通知通道是否应显示灯
            notificationChannel.setShowBadge(false);//是否显示角标
            notificationChannel.enableVibration(false);//是否启动震动
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
        } else {
            // TYPE_OTHER is silent but still lights, badges and vibrates.
            if (noifyType == TYPE_OTHER) {
                notificationChannel.setSound(null, null);
            }
            notificationChannel.setLightColor(Color.RED);//设置指示灯颜色
            notificationChannel.enableLights(true);//显示指灯红色
            notificationChannel.setShowBadge(true);
            notificationChannel.enableVibration(true);//是否启用振动
            // Android reads the pattern as a delay followed by alternating on and off times: wait
            // 100 ms, vibrate 100 ms, then pause 200 ms.
            notificationChannel.setVibrationPattern(new long[]{100, 100, 200});//（毫秒）振动
            notificationChannel.shouldShowLights();
        }

        // Goes through getManager, so the manager is cached from the constructor onward.
        getManager().createNotificationChannel(notificationChannel);
    }

    /**
     * 取消
     *
     * @param id 通知id
     */
    public void cancel(int id) {
        // Removes the notification this app posted with this id; an id that was never posted
        // changes nothing.
        getManager().cancel(id);
    }

    /**
     * 清除所有通知栏通知
     */
    public void clearNotification() {
        getManager().cancelAll();
    }

    /**
     * Creates a platform builder bound to this instance's channel and copies in each configured
     * field. Title and content are only set when non-empty. Auto-cancel is always on, so tapping
     * the notification dismisses it. On Android O and later the channel importance, not the stored
     * priority, governs how the notification alerts.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification.Builder getChannelNotification(String title,
                                                        String content, int icon) {
        Notification.Builder builder = new Notification.Builder(getApplicationContext(), CHANNEL_IDs[noifyType]);
        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title);//设置标题
        }
        if (!TextUtils.isEmpty(content)) {
            builder.setContentText(content);//设置内容
        }
        builder
                .setSmallIcon(icon)//设置小图标
                .setOngoing(ongoing)//设置持久
                .setPriority(priority)//设置优先级
                .setOnlyAlertOnce(onlyAlertOnce)
                .setAutoCancel(true);

        // On the platform builder, setContent and setCustomContentView set the same collapsed
        // view. When both are configured, the custom content view, applied second, takes effect.
        if (remoteViews != null) {
            builder.setContent(remoteViews);
        }
        if (customContentViews != null) {
            builder.setCustomContentView(customContentViews);
        }
        if (customBigContentViews != null) {
            builder.setCustomBigContentView(customBigContentViews);
        }
        if (intent != null) {
            builder.setContentIntent(intent);
        }

        if (ticker != null && ticker.length() > 0) {
            builder.setTicker(ticker);
        }

        // A when of 0 keeps the builder's own timestamp, which is the time the builder was
        // created.
        if (when != 0) {
            builder.setWhen(when);
        }
        if (sound != null) {
            builder.setSound(sound);
        }
        // defaults is a bitmask such as Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        // 0 means none was requested, so it is not passed.
        if (defaults != 0) {
            builder.setDefaults(defaults);
        }
        if (pattern != null) {
            builder.setVibrate(pattern);
        }

        return builder;

    }

    /**
     * Compat counterpart of getChannelNotification, used below Android O and by
     * sendNotificationCompat; on O and later it still targets this instance's channel id. Unlike
     * the platform path, it does not apply the stored vibration pattern.
     */
    private NotificationCompat.Builder getNotificationCompat(String title,
                                                             String content, int icon) {
        NotificationCompat.Builder notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && useO == true) {
            notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_IDs[noifyType]);
        } else {
            // There is no channel id before Android O. The default priority set here is replaced
            // by the configured priority a few steps later.
            notification = new NotificationCompat.Builder(getApplicationContext(), null);
            notification.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        if (!TextUtils.isEmpty(title)) {
            notification.setContentTitle(title);//设置标题
        }
        if (!TextUtils.isEmpty(content)) {
            notification.setContentText(content);//设置内容
        }
        notification.setSmallIcon(icon);//设置小图标
        notification.setPriority(priority);//设置优先级

        notification.setOnlyAlertOnce(onlyAlertOnce);
        notification.setOngoing(ongoing);

        if (remoteViews != null) {
            notification.setContent(remoteViews);
        }
        if (customContentViews != null) {
            notification.setCustomContentView(customContentViews);
        }
        if (customBigContentViews != null) {
            notification.setCustomBigContentView(customBigContentViews);
        }
        if (intent != null) {
            notification.setContentIntent(intent);
        }

        if (ticker != null && ticker.length() > 0) {
            notification.setTicker(ticker);
        }

        if (when != 0) {
            notification.setWhen(when);
        }
        if (sound != null) {
            notification.setSound(sound);
        }
        if (defaults != 0) {
            notification.setDefaults(defaults);
        }

        notification.setAutoCancel(true);
        return notification;
    }

    /**
     * 获取通知管理器
     *
     * @return NotificationManager
     */
    public NotificationManager getManager() {
        // Looked up on the first call and cached in mManager for every later cancel and notify.
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * Builds the notification but does not post it, using the same builder choice and extra flags
     * as the send methods.
     */
    public Notification getNotification(String title, String content, int icon) {
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && useO == true) {
            Notification.Builder nb = getChannelNotification(title, content, icon);
            notification = nb.build();
        } else {
            NotificationCompat.Builder nb = getNotificationCompat(title, content, icon);
            notification = nb.build();
        }
        // Each extra flag is OR-ed in, so bits the builder already set are kept. For example,
        // auto-cancel sets FLAG_AUTO_CANCEL, and setFlags(FLAG_NO_CLEAR) then yields both bits.
        if (flags != null && flags.length > 0) {
            for (int i = 0; i < flags.length; i++) {
                notification.flags |= flags[i];
            }
        }

        return notification;
    }

    /**
     * Like getNotification, but adds an optional large icon and posts the result under id. Posting
     * again with the same id replaces the earlier notification instead of adding a second one.
     */
    public void sendNotification(int id, String title, String content, int icon, Bitmap bitmap) {
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && useO == true) {
            Notification.Builder nb = getChannelNotification(title, content, icon);
            if (bitmap != null) {
                nb.setLargeIcon(bitmap);
            }
            notification = nb.build();
        } else {
            NotificationCompat.Builder nb = getNotificationCompat(title, content, icon);
            if (bitmap != null) {
                nb.setLargeIcon(bitmap);
            }
            notification = nb.build();
        }

        if (flags != null && flags.length > 0) {
            for (int i = 0; i < flags.length; i++) {
                notification.flags |= flags[i];
            }
        }
        getManager().notify(id, notification);
    }

    /**
     * Always uses the compat builder, even on Android O and later, where it still uses this
     * instance's channel id. No large icon is set.
     */
    public void sendNotificationCompat(int id, String title, String content, int icon) {
        NotificationCompat.Builder nb = getNotificationCompat(title, content, icon);
        Notification notification = nb.build();
        if (flags != null && flags.length > 0) {
            for (int i = 0; i < flags.length; i++) {
                notification.flags |= flags[i];
            }
        }
        getManager().notify(id, notification);
    }

    /**
     * Posts or updates a progress notification under id; call it repeatedly with the same id to
     * advance the bar.
     */
    public void notifyProgress(int id, String title,
                               String content, int icon, int max, int progress) {
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && useO == true) {
            Notification.Builder nb = getChannelNotification(title, content, icon);
            // Once progress reaches max, the bar is removed by passing 0, 0. With max 100,
            // progress 40 shows 40 of 100, while progress 100 or 120 shows no bar. Indeterminate
            // mode is never used.
            if (progress >= max) {
                nb.setProgress(0, 0, false);
            } else {
                nb.setProgress(max, progress, false);
            }

            notification = nb.build();
        } else {
            NotificationCompat.Builder nb = getNotificationCompat(title, content, icon);
            if (progress >= max) {
                nb.setProgress(0, 0, false);
            } else {
                nb.setProgress(max, progress, false);
            }
            notification = nb.build();
        }

        if (flags != null && flags.length > 0) {
            for (int i = 0; i < flags.length; i++) {
                notification.flags |= flags[i];
            }
        }
        getManager().notify(id, notification);
    }

    public NotifyUtil setContentIntent(PendingIntent intent) {
        this.intent = intent;
        return this;
    }

    /**
     * Replaces any earlier flags. Calling it with no arguments stores an empty array, which adds
     * nothing.
     */
    public NotifyUtil setFlags(int... flags) {
        this.flags = flags;
        return this;
    }

    public NotifyUtil setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    /**
     * Takes the Notification.PRIORITY_ constants, which range from -2 to 2; on Android O and later
     * the channel importance decides alerting instead.
     */
    public NotifyUtil setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public NotifyUtil setOnlyAlertOnce(boolean onlyAlertOnce) {
        this.onlyAlertOnce = onlyAlertOnce;
        return this;
    }

    /**
     * The user cannot swipe an ongoing notification away.
     */
    public NotifyUtil setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
        return this;
    }

    public NotifyUtil setContent(RemoteViews remoteViews) {
        this.remoteViews = remoteViews;
        return this;
    }

    public NotifyUtil setCustomContent(RemoteViews remoteViews) {
        this.customContentViews = remoteViews;
        return this;
    }

    public NotifyUtil setCustomBigContent(RemoteViews remoteViews) {
        this.customBigContentViews = remoteViews;
        return this;
    }

    /**
     * Milliseconds since the epoch; 0 keeps the builder's default time.
     */
    public NotifyUtil setWhen(long when) {
        this.when = when;
        return this;
    }

    public NotifyUtil setSound(Uri sound) {
        this.sound = sound;
        return this;
    }

    public NotifyUtil setDefaults(int defaults) {
        this.defaults = defaults;
        return this;
    }

    /**
     * Only the platform builder path applies this. Android reads it as a start delay followed by
     * alternating on and off durations in milliseconds.
     */
    public NotifyUtil setVibrate(long[] pattern) {
        this.pattern = pattern;
        return this;
    }


}

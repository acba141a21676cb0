/*
 * The static start and stop helpers are the entry points. Each start intent records the room type
 * and rebuilds the foreground notification, so calling start again only refreshes it. Stopping the
 * service removes the notification in onDestroy. Both ids are written into the intent, but
 * onStartCommand reads only the type.
 */
package la.xinghui.hailuo.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.avoscloud.leanchatlib.utils.NotifyUtil;

import la.xinghui.hailuo.R;

/**
 * Keeps the process in the foreground while the user is in a lecture (type 0) or video live (type
 * 1) room, so leaving the screen does not end the room's chat and playback. Its notification
 * brings the app back to the front. The room screens start it on entry and stop it when they close.
 */
public class LectureDamonService extends Service {
    public static final int TYPE_LECTURE = 0;
    public static final int TYPE_LIVE = 1;
    private static final String EXTRA_ROOM_ID = "ROOM_ID";
    private static final String EXTRA_CONVERSATION_ID = "CONVERSATION_ID";
    private static final String EXTRA_ROOM_TYPE = "ROOM_TYPE";
    private static final int NOTIFICATION_ID = 20;

    private int roomType;

    public static void startLectureService(Context context, String roomId, String conversationId, int roomType) {
        Intent intent = new Intent(context, LectureDamonService.class);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        intent.putExtra(EXTRA_CONVERSATION_ID, conversationId);
        intent.putExtra(EXTRA_ROOM_TYPE, roomType);
        context.startService(intent);
    }

    public static void stopLectureService(Context context) {
        context.stopService(new Intent(context, LectureDamonService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // If the extra is missing, the type falls back to the lecture title.
        roomType = intent.getIntExtra(EXTRA_ROOM_TYPE, TYPE_LECTURE);
        showNotification();
        return START_NOT_STICKY;
    }

    private void showNotification() {
        // Tapping opens the app's launch intent; when there is none, a bare intent limited to this
        // package is used instead.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch == null) {
            launch = new Intent();
            launch.setPackage(getPackageName());
        }
        // These flags, the same ones a launcher sets, bring the app's existing task to the front
        // instead of starting a new one.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = roomType == TYPE_LIVE ? "正在直播间" : "正在讲座中";
        // Every start uses the same id 20, so repeated starts replace the single notification
        // instead of adding more.
        startForeground(NOTIFICATION_ID, new NotifyUtil(this, NotifyUtil.TYPE_OTHER)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(true)
                .getNotification(title, "点击返回", R.drawable.default_share_icon));
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Two channels reach the service. Started intents carry either a play list or the stop action. The
 * bound PlaybackBinder lets the playing screen register its stop listener and push a new play
 * list, and each push rebuilds the notification. The stop action, fired from the notification's
 * button or when the notification is dismissed, informs the listener, leaves the foreground and
 * stops the service.
 */
package la.xinghui.hailuo.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.avoscloud.leanchatlib.utils.NotifyUtil;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.video.VideoPlayList;
import la.xinghui.hailuo.entity.ui.album.VideoView;

/**
 * Runs while a replay keeps playing with its screen in the background. The screen's own player
 * goes on playing; this service holds a foreground notification naming the current video, whose
 * close action ends the background play: the bound screen hears PlaybackStopListener.onPlaybackStopped(2).
 */
public class LecturePlayBackService extends Service {
    /**
     * The only state value ever passed to onPlaybackStopped.
     */
    public static final int STATE_STOPPED = 2;
    private static final String ACTION_STOP = "la.xinghui.hailuo.playback.STOP";
    private static final String EXTRA_LECTURE_ID = "LECTURE_ID";
    private static final String EXTRA_PLAY_LIST = "PLAY_LIST";
    private static final int NOTIFICATION_ID = 21;

    /**
     * A single binder serves every client; its setters write directly into this service's fields.
     */
    private final PlaybackBinder binder = new PlaybackBinder();
    private PlaybackStopListener stopListener;
    private VideoPlayList playList;

    /**
     * Told when the background play is ended from the notification.
     */
    public interface PlaybackStopListener {
        void onPlaybackStopped(int state);
    }

    public class PlaybackBinder extends Binder {
        /**
         * Only one listener is held: a later call replaces the earlier one, and null removes it.
         */
        public void setStopListener(PlaybackStopListener listener) {
            stopListener = listener;
        }

        public void setPlayList(VideoPlayList list) {
            playList = list;
            // Rebuilding here keeps the notification title on the current video when the screen
            // moves to another item.
            showNotification();
        }
    }

    public static void startPlaybackService(Context context, String lectureId, VideoPlayList playList) {
        Intent intent = new Intent(context, LecturePlayBackService.class);
        intent.putExtra(EXTRA_LECTURE_ID, lectureId);
        intent.putExtra(EXTRA_PLAY_LIST, playList);
        context.startService(intent);
    }

    public static void stopPlaybackService(Context context) {
        context.stopService(new Intent(context, LecturePlayBackService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // The stop intent comes back into this same method through the notification's service
        // PendingIntent.
        if (ACTION_STOP.equals(intent.getAction())) {
            if (stopListener != null) {
                stopListener.onPlaybackStopped(STATE_STOPPED);
            }
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        // A start intent without a list keeps the list already held, for example one set through
        // the binder.
        VideoPlayList list = intent.getParcelableExtra(EXTRA_PLAY_LIST);
        if (list != null) {
            playList = list;
        }
        showNotification();
        return START_NOT_STICKY;
    }

    private void showNotification() {
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch == null) {
            launch = new Intent();
            launch.setPackage(getPackageName());
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent stop = new Intent(this, LecturePlayBackService.class);
        stop.setAction(ACTION_STOP);
        // Request code 0 does not clash with the content intent, because one PendingIntent targets
        // an activity and the other a service.
        PendingIntent stopIntent = PendingIntent.getService(this, 0, stop,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        VideoView current = playList == null ? null : playList.currentVideo();
        // Uses a fixed title when there is no list, no current video, or the video has no title.
        String title = current != null && current.title != null ? current.title : "正在后台播放";
        Notification notification = new NotifyUtil(this, NotifyUtil.TYPE_PLAYER)
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .getNotification(title, "点击返回，点停止结束播放", R.drawable.default_share_icon);
        // deleteIntent fires when the notification is dismissed, which ends playback the same way
        // the stop button does.
        notification.deleteIntent = stopIntent;
        // The actions array is replaced outright, so the stop button is the only action shown.
        notification.actions = new Notification.Action[]{
                new Notification.Action(R.drawable.default_share_icon, "停止播放", stopIntent)};
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Cleared so the destroyed service keeps no reference to the screen.
        stopListener = null;
        stopForeground(true);
        super.onDestroy();
    }
}

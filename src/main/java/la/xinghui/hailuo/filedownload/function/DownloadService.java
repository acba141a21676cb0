package la.xinghui.hailuo.filedownload.function;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.avoscloud.leanchatlib.utils.NotifyUtil;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.filedownload.DownloadManager;

/**
 * Keeps the process in the foreground while DownloadManager has downloads running; the manager
 * starts it with the first running download and stops it when none is left. Stopping it from
 * outside (logout) pauses every download.
 */
public class DownloadService extends Service {
    private static final int NOTIFICATION_ID = 22;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, new NotifyUtil(this, NotifyUtil.TYPE_DOWNLOAD)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(true)
                .getNotification("正在下载", "", R.drawable.default_share_icon));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        DownloadManager.getInstance(this).pauseAll();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

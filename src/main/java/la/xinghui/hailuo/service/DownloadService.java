/*
 * Only one download runs at a time: while the downloading flag is set, later start requests are
 * ignored, and the callbacks clear the flag. The file always goes to the same cache name, so each
 * download overwrites the last. On success the closing event is posted, the installer is launched
 * and the service stops; on failure the error is logged, the failed event is posted and the
 * service stops.
 */
package la.xinghui.hailuo.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.OKDownloadManager;
import com.avoscloud.leanchatlib.utils.PathUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import la.xinghui.hailuo.entity.event.ShowDownloadingDialogEvent;

import okhttp3.Request;

/**
 * Downloads the app update from DOWNLOAD_URL_KEY into the cache folder and hands it to the
 * installer. With IS_SHOW_DOWNLOADING_DIALOG the progress goes out as ShowDownloadingDialogEvent
 * (percent while running, then isNeedShow false, with failed set when it did not work).
 */
public class DownloadService extends Service {
    public static final String DOWNLOAD_URL_KEY = "DOWNLOAD_URL_KEY";
    public static final String IS_SHOW_DOWNLOADING_DIALOG = "IS_SHOW_DOWNLOADING_DIALOG";
    private static final String APK_NAME = "update.apk";

    private boolean downloading;
    private boolean showProgress;
    /**
     * -1 is below any percent, so the first progress report is always posted.
     */
    private int lastProgress = -1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String url = intent.getStringExtra(DOWNLOAD_URL_KEY);
        // An empty URL is ignored, and so is any request that arrives during a download; that
        // later intent's dialog setting is not applied either.
        if (TextUtils.isEmpty(url) || downloading) {
            return START_NOT_STICKY;
        }
        // Set once per download; post reads it for every event of that download.
        showProgress = intent.getBooleanExtra(IS_SHOW_DOWNLOADING_DIALOG, false);
        downloading = true;
        lastProgress = -1;
        File apk = PathUtils.getCacheFile(this, APK_NAME);
        OKDownloadManager.getInstance().downloadAsyn(url, apk.getPath(), new OKDownloadManager.FileCallback() {
            @Override
            public void onSuccess(File file) {
                downloading = false;
                post(new ShowDownloadingDialogEvent(false, false));
                install(file);
                stopSelf();
            }

            @Override
            public void onError(Request request, Exception e) {
                downloading = false;
                LogUtils.e("app update download failed", e);
                post(new ShowDownloadingDialogEvent(false, true));
                stopSelf();
            }

            @Override
            public void onProgress(long total, int percent) {
                // Progress callbacks can repeat a percent, and only changes are posted; for
                // example, 5, 5, 6 posts 5 and then 6.
                if (percent != lastProgress) {
                    lastProgress = percent;
                    post(new ShowDownloadingDialogEvent(true, percent));
                }
            }
        });
        return START_NOT_STICKY;
    }

    private void post(ShowDownloadingDialogEvent event) {
        if (showProgress) {
            EventBus.getDefault().post(event);
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", apk);
            } catch (IllegalArgumentException e) {
                LogUtils.e("no file provider for the update file", e);
                return;
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The installer starts only if some activity handles the package archive, which avoids
        // ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

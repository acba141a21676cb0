package la.xinghui.hailuo.filedownload.function;

import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import java.io.File;

import la.xinghui.hailuo.app.App;

/**
 * Locations of downloaded files, and the shared handling of a failed download request.
 */
public class DownloadPaths {

    /**
     * The downloaded file named fileName in dir (a record's md5 and etag).
     */
    public static File getDownloadFile(String fileName, String dir) {
        return new File(dir == null ? "" : dir, fileName == null ? "" : fileName);
    }

    /**
     * Logs the error and tells the user the download could not be added.
     */
    public static void handleError(Throwable throwable) {
        LogUtils.logException(throwable);
        if (App.instance != null) {
            ToastUtils.showToast(App.instance, "添加下载失败");
        }
    }
}

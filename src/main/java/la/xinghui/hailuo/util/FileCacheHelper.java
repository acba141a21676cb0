/*
 * Manages the app's cache folders: it picks external cache storage when it is mounted and internal
 * cache otherwise, creates timestamped card and screenshot image files under fixed subfolders, and
 * clears the card folder. openPdfFromUrl caches PDFs in a disk "temp" folder under the MD5 disk
 * key of the URL. It opens the cached file directly, or downloads it first behind a blocking
 * progress dialog and opens it when the download finishes.
 */
package la.xinghui.hailuo.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.avoscloud.leanchatlib.utils.OKDownloadManager;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.xuexiang.xlog.utils.FileUtils;

import java.io.File;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.message.utils.MD5;
import la.xinghui.hailuo.ui.common.PdfViewerActivity;
import la.xinghui.hailuo.ui.view.dialog.DownloadingProgressDialog;

import okhttp3.Request;

public class FileCacheHelper {
    /**
     * 清除名片图片缓存
     */
    public static void clearCardCache() {
        // Only the files under card are removed, through Utils.deleteDirFiles; nothing happens
        // when the folder does not exist.
        File cardDir = new File(getCacheDirectory() + "/card");
        if (cardDir.exists()) {
            Utils.deleteDirFiles(cardDir);
        }
    }

    private static void downloadPdf(final Context context, String url, String key) {
        // The dialog cannot be cancelled by back or outside taps, so it stays until the download
        // reports an error or success.
        final DownloadingProgressDialog progressDialog = new DownloadingProgressDialog(context, "");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        String home = FileUtils.getDiskCacheDir(context, "temp");
        File file = new File(home);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Must match the path openPdfFromUrl checks (home, separator, key), or a finished download
        // would never be found as cached.
        String targetFile = home + File.separator + key;
        OKDownloadManager.getInstance().downloadAsyn(url, targetFile, new OKDownloadManager.FileCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // Each callback touches the dialog only while it is showing; onSuccess opens the
                // viewer even if the dialog is already gone.
                if (progressDialog != null && progressDialog.isShowing()) {
                    ToastUtils.showToast(context, "");
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onProgress(long total, int progress) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setProgress(progress);
                }
            }

            @Override
            public void onSuccess(File file) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                PdfViewerActivity.start(context, file.getAbsolutePath());
            }
        });
    }

    public static File getCacheDirectory() {
        File cacheDir;
        // External cache is used only when the storage state equals MEDIA_MOUNTED.
        if (isExternalStorageMounted()) {
            cacheDir = App.instance.getExternalCacheDir();
        } else {
            cacheDir = App.instance.getCacheDir();
        }
        return cacheDir;
    }

    public static File createCardImageFile() {
        File cardDir = new File(getCacheDirectory() + "/card");
        if (!cardDir.exists()) {
            // mkdir creates only the last folder and relies on the cache directory existing. Names
            // use the current millisecond, so two calls in the same millisecond return the same
            // file.
            cardDir.mkdir();
        }
        return new File(cardDir, "card_" + System.currentTimeMillis() + ".jpg");
    }

    public static File createScreenshotFile() {
        File screenshotDir = new File(getCacheDirectory() + "/screenshot");
        if (!screenshotDir.exists()) {
            screenshotDir.mkdir();

        }
        return new File(screenshotDir, "screenshot_" + System.currentTimeMillis() + ".jpg");
    }

    private static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }


    public static void openPdfFromUrl(final Context context, String url) {
        // A null or empty URL shows a toast and stops. Otherwise the same URL always maps to the
        // same key, so a second open reuses the file instead of downloading it again.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(context, "");
            return;
        }
        String key = MD5.hashKeyForDisk(url);
        String home = FileUtils.getDiskCacheDir(context, "temp");
        String targetFile = home + File.separator + key;
        boolean isExisted = PathUtils.isExisted(targetFile);
        if (isExisted) {
            PdfViewerActivity.start(context, targetFile);
        } else {
            FileCacheHelper.downloadPdf(context, url, key);
        }
    }

}

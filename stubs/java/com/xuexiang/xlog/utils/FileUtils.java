// Stand-in for XLog (com.xuexiang.xlog), not served here: a small working replacement with only the
// member this app calls.
package com.xuexiang.xlog.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** File helpers. */
public final class FileUtils {
    /**
     * Path of the directory dirName inside the app's cache: the external cache when external
     * storage is mounted and has one, else the internal cache. The directory is not created.
     */
    public static String getDiskCacheDir(Context context, String dirName) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir.getPath() + File.separator + dirName;
    }
}

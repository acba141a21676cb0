package la.xinghui.hailuo.util;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.util.Locale;

/**
 * Sizes for display ("0K", "512K", "3.4M", "1.20G") and the app's cache on the settings screen.
 */
public class FileSizeFormatter {
    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    public static String formatSize(long bytes) {
        if (bytes < 0) {
            bytes = 0;
        }
        if (bytes < MB) {
            return (bytes / KB) + "K";
        } else if (bytes < GB) {
            return String.format(Locale.getDefault(), "%.1fM", bytes * 1.0 / MB);
        } else {
            return String.format(Locale.getDefault(), "%.2fG", bytes * 1.0 / GB);
        }
    }

    /**
     * Size of the internal and external cache folders together.
     */
    public static String getCacheSizeText(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * Empties both cache folders and Fresco's image caches.
     */
    public static void clearCache(Context context) {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearCaches();
        }
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}

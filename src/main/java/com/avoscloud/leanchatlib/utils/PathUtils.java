/*
 * Resolves and creates the app's cache directories and the file paths for chat attachments,
 * recordings, audio and splash ads. Every path is rooted at getAvailableCacheDir, which uses the
 * external cache when external storage is mounted and the internal cache otherwise. The overloads
 * without a Context get it from ChatManager. Helpers that return directories create any missing
 * ones on each call, while the file helpers only build paths or check for and delete files.
 */
package com.avoscloud.leanchatlib.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.avoscloud.leanchatlib.helper.ChatManager;

import java.io.File;

public class PathUtils {
    private static final String CHAT_HISTORY_DIR = "chat_files";

    /**
     * Either branch places the file under getAvailableCacheDir(context) and creates that directory
     * if needed; the file itself is not created.
     */
    public static File getCacheFile(Context context, String filename) {
        if (hasExternalCacheDir()) {
            return createFile(getAvailableCacheDir(context).getPath(), filename);
        } else
            return createFile(getAvailableCacheDir(context).getPath(), filename);
    }

    public static boolean isFileExisted(String convId, String filename) {
        File file = getChatFile(convId);
        File tmp = new File(file, filename);
        return tmp.exists();
    }

    /**
     * Gives <cache>/chat_files/<convId>, creating it if missing, so each conversation keeps its
     * files in its own folder.
     */
    public static File getChatFile(String convId) {
        return checkAndMkdirs(new File(getAvailableCacheDir() + File.separator + CHAT_HISTORY_DIR + File.separator + convId));
    }

    /**
     * True on API 8 and above.
     */
    public static boolean hasExternalCacheDir() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    private static File checkAndMkdirs(final File file) {
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;

    }

    /**
     * True only in the MEDIA_MOUNTED state, so a read-only mount counts as not writable.
     */
    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static File getAvailableCacheDir(Context context) {
        if (isExternalStorageWritable()) {
            return context.getExternalCacheDir();
        } else {
            return context.getCacheDir();
        }
    }

    public static File getAvailableCacheDir() {
        return getAvailableCacheDir(ChatManager.getContext());
    }

    /**
     * Names come from the current millisecond, so two calls for one conversation within the same
     * millisecond return the same path.
     */
    public static String getPicturePathByCurrentTime(String convId) {
        return new File(getChatFile(convId), "picture_" + System.currentTimeMillis())
                .getAbsolutePath();
    }

    public static String getRecordPathByCurrentTime(String convId) {
        return new File(getChatFile(convId), "record_" + System.currentTimeMillis())
                .getAbsolutePath();
    }

    public static String getChatFilePath(String convId, String filename) {
        File tmp = getChatFile(convId);
        return new File(tmp, filename).getAbsolutePath();
    }

    public static void deleteChatFilesByConvId(String convId) {
        File tmp = getChatFile(convId);
        if (tmp != null) {
            Utils.deleteDirFiles(tmp);
        }
    }

    /**
     * Same as getBaseDir(Context, String), but the context comes from ChatManager.
     */
    public static File getBaseDir(String dir) {
        File baseDir = new File(getAvailableCacheDir() + File.separator + dir);
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        return baseDir;
    }

    public static File getBaseDir(Context context, String dir) {
        return createDir(getAvailableCacheDir(context).getPath(), dir);
    }

    public static File getAdsBaseDir(Context context) {
        return getBaseDir(context, "splash_ads");
    }

    public static File createFile(String path, String filename) {
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return new File(path, filename);
    }

    public static File createDir(String path, String dir) {
        File dirFile = new File(path, dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile;
    }

    /**
     * Creates dir if it is missing, as a side effect of getBaseDir, before checking for the file.
     */
    public static boolean isFileExisted(Context context, String dir, String filename) {
        File baseDir = getBaseDir(context, dir);
        File tmp = new File(baseDir, filename);
        return tmp.exists();
    }

    /**
     * 获取文件路径
     *
     * @param context  上下文
     * @param dir      存放目录名
     * @param filename 文件名
     * @return 文件绝对路径
     */
    public static String getFileSavedPath(Context context, String dir, String filename) {
        // Creates dir if it is missing but not the file; the result is the dir path, a separator
        // and filename.
        return getBaseDir(context, dir).getPath() + File.separator + filename;
    }

    /**
     * 删除文件
     *
     * @param context  上下文
     * @param dir      存放目录名
     * @param filename 文件名
     */
    public static void deleteFile(Context context, String dir, String filename) {
        File baseDir = getBaseDir(context, dir);
        File tmp = new File(baseDir, filename);
        if (tmp.exists()) {
            tmp.delete();
        }
    }

    public static String getSplashAdSavedPath(Context context, String filename) {
        return getAdsBaseDir(context).getPath() + File.separator + filename;
    }

    /**
     * 判断文件是否存在
     *
     * @param path 文件绝对路径
     * @return true:存在
     */
    public static boolean isExisted(String path) {
        File file = new File(path);
        return file.exists();
    }

    public static boolean isSplachAdExisted(Context context, String filename) {
        File file = new File(getSplashAdSavedPath(context, filename));
        return file.exists();
    }

    /**
     * Deletes splash_ads/filename if it exists; whether the deletion succeeded is not reported.
     */
    public static void deleteExpiredSplashAd(Context context, String filename) {
        File file = new File(getSplashAdSavedPath(context, filename));
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * condition is first mapped to its hashed audio path by getFilePath.
     */
    public static boolean isFileExisted(String condition) {
        String path = getFilePath(condition);
        return isExisted(path);
    }

    /**
     * Creates <cache>/record if it is missing and names the file after the current millisecond
     * with an .aac extension.
     */
    public static String generateRecordFilePath() {
        return new File(getBaseDir("record"), "record_" + System.currentTimeMillis() + ".aac").getAbsolutePath();
    }

    /**
     * Splits condition at half its length and joins the decimal hashCodes of the two halves. For
     * "abcd", m is 2, "ab" hashes to 3105 and "cd" to 3169, so the file is named 31053169 under
     * <cache>/audio. Equal conditions always map to the same file, and different ones can collide.
     */
    public static String getFilePath(String condition) {
        int len = condition.length(), m = len / 2;
        String name = String.valueOf(condition.substring(0, m).hashCode()) + String.valueOf(condition.substring(m).hashCode());
        return new File(getBaseDir("audio"), name).getAbsolutePath();
    }
}

/*
 * Starts the system activities a file chooser can draw on: camera capture of a photo or video,
 * album pickers for images or videos, and a generic file picker. Each one is started for a result
 * under its own request code, so the caller's result handler can tell the sources apart. The two
 * capture methods pick a cache directory and name a timestamped output file. They store that
 * file's URI in the shared static perImgUrl, which the caller reads once the result returns.
 * isImageType and isVideoType test a chooser's accepted types so the caller can pick the image or
 * video path.
 */
package com.avoscloud.leanchatlib.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * WebView工具类
 */
public class WebViewUtils {
    public static final String IMAGE_TYPE = "image";
    public static final String VIDEO_TYPE = "video";
    /**
     * Holds the output URI of the latest capture. Both capture methods overwrite it before
     * launching, so it only describes the most recent request, and it stays set even when the
     * launch then fails.
     */
    public static Uri         perImgUrl;
    /**
     * These request codes are passed to startActivityForResult and come back with the result, so
     * each source needs a value that differs from the other four.
     */
    public static final int   FILECHOOSER_REQ_IMAGE_ALBUM_CODE  = 0x11a;  //图片相册
    public static final int   FILECHOOSER_REQ_IMAGE_CAMERA_CODE = 0x11e;  //图片相机
    public static final int   FILECHOOSER_REQ_VIDEO_ALBUM_CODE  = 0x11c;  //视频相册
    public static final int   FILECHOOSER_REQ_VIDEO_CAMERA_CODE = 0x120;  //视频相机
    public static final int   FILECHOOSER_REQ_FILE_CODE         = 0x122;  //文件


    /**
     * 通过相机获取图片
     */
    public static boolean captureImageFromCamera(Activity context, String providerUrl) {
        File externalDataDir = null;
        // External cache is tried only when storage is mounted. If it is unmounted, or
        // getExternalCacheDir returns null, the internal cache below takes over, so
        // externalDataDir is non-null by the time it is dereferenced.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            externalDataDir = context.getExternalCacheDir();
        }
        if (
                externalDataDir == null
                        ) {
            externalDataDir = context.getCacheDir();
        }

        File cameraDataDir = new File(externalDataDir.getAbsolutePath());
        // The file is named by the current millisecond count, so 1234567890 gives 1234567890.jpg.
        // The file is not created here; only the camera app writes to it.
        File fileOut = new File(cameraDataDir, System.currentTimeMillis() + ".jpg");

        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            perImgUrl = FileProvider.getUriForFile(context, providerUrl, fileOut);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, perImgUrl);
            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            perImgUrl = Uri.fromFile(fileOut);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, perImgUrl);
            intentCamera.addCategory(Intent.CATEGORY_DEFAULT);
        }

        // A null result means no installed app handles the intent, so false is returned without
        // launching. A launch that throws also yields false.
        if (intentCamera.resolveActivity(context.getPackageManager()) != null) {
            try {
                context.startActivityForResult(intentCamera, FILECHOOSER_REQ_IMAGE_CAMERA_CODE);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 通过相机获取视频
     */
    public static boolean captureVideoFromCamera(Activity context, String providerUrl) {
        File externalDataDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //程序外部存储空间
            externalDataDir = context.getExternalCacheDir();
        }
        if (
                externalDataDir == null
                        ) {
            //程序内部存储空间
            externalDataDir = context.getCacheDir();
        }

        File cameraDataDir = new File(externalDataDir.getAbsolutePath());
        // Follows the same steps as the image capture, but with an .mp4 name, ACTION_VIDEO_CAPTURE
        // and the video camera request code. The URI again lands in perImgUrl.
        File fileOut = new File(cameraDataDir, System.currentTimeMillis() + ".mp4");

        Intent intentCamera = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            perImgUrl = FileProvider.getUriForFile(context, providerUrl, fileOut);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, perImgUrl);
            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            perImgUrl = Uri.fromFile(fileOut);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, perImgUrl);
            intentCamera.addCategory(Intent.CATEGORY_DEFAULT);
        }
        if (intentCamera.resolveActivity(context.getPackageManager()) != null) {
            try {
                context.startActivityForResult(intentCamera, FILECHOOSER_REQ_VIDEO_CAMERA_CODE);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 检查是否是需要的图片类型
     */
    public static boolean isImageType(String[] acceptTypes) {
        if (acceptTypes == null) {
            return false;
        }
        boolean isImageType = false;
        for (String acceptType : acceptTypes) {
            if (acceptType.contains(IMAGE_TYPE)) {
                isImageType = true;
                break;
            }
        }
        return isImageType;
    }

    /**
     * 检查是否是需要的视频类型
     */
    public static boolean isVideoType(String[] acceptTypes) {
        if (acceptTypes == null) {
            return false;
        }
        boolean isVideoType = false;
        for (String acceptType : acceptTypes) {
            if (acceptType.contains(VIDEO_TYPE)) {
                isVideoType = true;
                break;
            }
        }
        return isVideoType;
    }

    /**
     * 选择文件
     */
    public static void selectFile(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(intent, FILECHOOSER_REQ_FILE_CODE);
    }
    /**
     * 选择图片
     */
    public static void selectImageFromAlbum(Activity activity) {
        // With a null data URI, the MIME type set next is all that selects what the picker offers.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        activity.startActivityForResult(intent, FILECHOOSER_REQ_IMAGE_ALBUM_CODE);
    }
    /**
     * 选择视频
     */
    public static void selectVideoFromAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("video/*");
        activity.startActivityForResult(intent, FILECHOOSER_REQ_VIDEO_ALBUM_CODE);
    }
}

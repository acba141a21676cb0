/*
 * File and path helpers for the image selector: they build timestamped file paths under the app
 * cache or a Pictures folder, delete trees, read and write whole byte arrays with Okio, and save a
 * remote image to disk. A download goes from downloadImage to downloadImageAndNotify, which asks
 * the Fresco pipeline for the encoded bytes. A subscriber on DOWNLOAD_EXECUTOR reads them with
 * readBytes and writes them with writeBytes to the path held by a SaveCallback2. It then reports
 * that path, or null, through onResult and can ask the media scanner to index the new file.
 */
package com.obleto.imageselector.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class FileUtils {
    /**
     * The cached pool creates threads as needed and reuses idle ones, and every download
     * subscription shares it.
     */
    private static final ExecutorService DOWNLOAD_EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Depth-first delete: children are removed before their directory, since File.delete does not
     * remove a non-empty directory. A missing path returns quietly, and each delete result is
     * ignored.
     */
    public static void deleteRecursively(String fileName) {
        File file = new File(fileName);
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else {
            // listFiles gives null for an I/O error or a non-directory; the loop is then skipped
            // and only the directory itself is tried.
            File[] files = file.listFiles();
            if (files != null) {
                for (File file1 : files) {
                    deleteRecursively(file1.getAbsolutePath());
                }
            }
            file.delete();
        }
    }


    public static String newCacheImagePath(Context context) {
        // Nothing is created on disk, and two calls within the same millisecond return the same
        // path.
        return context.getCacheDir() + File.separator + System.currentTimeMillis() + ".png";
    }

    /**
     * 保存在相册的路径
     */
    public static String getObletoPicturesDir(Context context) {
        return getPicturesDirectory(context) + "/obleto";
    }

    /**
     * 创建目录后返回新的 jpg 文件路径
     */
    public static String newPictureFile(Context context) {
        // The directory is created if absent; the mkdirs result is not checked.
        String path = getObletoPicturesDir(context);
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        return dir + File.separator + fileName;
    }

    /**
     * 返回缓存的 Picture 文件夹下的指定文件
     */
    public static File getCachedPictureFile(Context context, File file) {
        File fileDir = context.getCacheDir();
        if (fileDir != null) {
            File cacheFile = new File(fileDir, "picture_cache");
            // mkdirs returns false when the directory already exists, so the check below tells an
            // existing directory from a real failure, which falls back to the given file.
            if (!cacheFile.mkdirs()) {
                if (!(cacheFile.exists() && cacheFile.isDirectory())) {
                    return file;
                }
            }
            // Only a path is built: the cache file has the same name as the input, and no content
            // is copied.
            return new File(cacheFile, file.getName());
        }
        return file;
    }

    /**
     * 返回系统公共 Picture 路径或自定义的类似路径
     */
    public static String getPicturesDirectory(Context context) {
        // Only MEDIA_MOUNTED counts as usable, and every other state falls back to the app cache.
        // Neither directory is created here.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures";
        } else {
            // SD卡异常（可能不存在或者用不了）
            File dir = context.getApplicationContext().getCacheDir();
            return dir.getAbsolutePath() + "/Pictures";
        }
    }

    /**
     * Save the bytes to a file in device
     *
     * @param savedPath the file path
     * @param bytes     bytes to be saved
     * @throws IOException
     */
    public static void writeBytes(String savedPath, byte[] bytes) throws IOException {
        // It starts as null so that finally can close it even when opening the file throws.
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(new File(savedPath)));
            sink.write(bytes);
        } catch (Exception e) {
            Log.e("write", e.getMessage());
            // IOExceptions are rethrown unchanged and other exceptions are wrapped, so callers
            // only have to handle IOException.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            closeQuietly(sink);
        }
    }

    /**
     * Close a closeable object
     *
     * @param closeable closeable object to be closed
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is ignored, runtime exceptions from close still propagate, and checked ones are
        // swallowed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException re) {
                throw re;
            } catch (Exception ignore) {
            }
        }
    }

    public static byte[] readBytes(InputStream inputStream) throws IOException {
        BufferedSource source = Okio.buffer(Okio.source(inputStream));
        // Reads the stream to its end into memory; closing the buffered source also closes the
        // wrapped input stream.
        byte[] bytes = source.readByteArray();
        closeQuietly(source);
        return bytes;
    }

    public static void downloadImage(Context context, String url, SaveCallback2 callback) {
        // Always asks for a media scan after a successful save.
        downloadImageAndNotify(context, url, callback, true);
    }


    public static void downloadImageAndNotify(Context context, String url, SaveCallback2 callback, boolean notify) {
        // A null or empty URL returns at once, and the callback is never invoked.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Uri uri = Uri.parse(url);
        // fetchEncodedImage yields the undecoded file bytes held in a pooled buffer, which are
        // written out as they are.
        DataSource<CloseableReference<PooledByteBuffer>> fetchDecodedImage = Fresco.getImagePipeline()
                .fetchEncodedImage(ImageRequestBuilder.newBuilderWithSource(uri).build(), context);
        // Callbacks run on a shared background executor, so they run off the main
        // thread.
        fetchDecodedImage.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            public void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                if (callback != null) {
                    // Failure is reported as a null path.
                    callback.onResult(null);
                }
            }


            @Override
            public void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                // Intermediate results are skipped, and only the finished result is written.
                if (!dataSource.isFinished()) {
                    return;
                }
                if (callback != null) {
                    CloseableReference<PooledByteBuffer> closeableReference = dataSource.getResult();
                    // When the result is null, nothing is written and onResult is not called.
                    if (closeableReference != null) {
                        CloseableReference<PooledByteBuffer> cloneCloseableReference = closeableReference
                                .clone();
                        try {
                            PooledByteBuffer closeableImage = cloneCloseableReference.get();
                            PooledByteBufferInputStream fileInputStream = new PooledByteBufferInputStream(closeableImage);
                            final String newPhotoName = callback.getPath();
                            byte[] bytes = FileUtils.readBytes(fileInputStream);
                            FileUtils.writeBytes(newPhotoName, bytes);
                            callback.onResult(newPhotoName);
                            // ACTION_MEDIA_SCANNER_SCAN_FILE with the file URI asks the media
                            // scanner to index the new image so galleries list it.
                            if (notify) {
                                // 通知图库更新
                                context.sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(newPhotoName))));
                            }
                        } catch (IOException e) {
                            // Both a read failure and a write failure reach here and are reported
                            // as a null path.
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        } finally {
                            // Both the result reference and its clone are closed, on every path,
                            // so the pooled buffer is released.
                            closeableReference.close();
                            cloneCloseableReference.close();
                        }
                    }
                }
            }
        }, DOWNLOAD_EXECUTOR);
    }

    /**
     * Holds the target path, which is fixed at construction. The Context constructor creates the
     * obleto Pictures directory and picks a new millisecond-named jpg path, and the String
     * constructor uses the path as given. onResult runs on the download executor, not the main
     * thread.
     */
    public static abstract class SaveCallback2 {

        private String path;

        public String getPath() {
            return path;
        }

        public SaveCallback2(Context context) {
            path = newPictureFile(context);
        }

        public SaveCallback2(String path) {
            this.path = path;
        }

        /**
         * Receives the written path on success and null on failure.
         */
        public abstract void onResult(String path);
    }
}

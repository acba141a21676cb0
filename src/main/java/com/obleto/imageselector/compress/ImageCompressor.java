/*
 * Compresses the given items one by one on a new thread and writes each result into the item's
 * compressPath. Each image is read at its size first, then decoded at a power-of-two subsample,
 * then scaled and rotated upright with one matrix. It is encoded as JPEG at a lower quality each
 * pass until it fits, and written to the app cache. showLoading runs on the thread that calls
 * compress(). hideLoading and then exactly one of success or error are posted to the main looper.
 * Items are changed in place, so items compressed before a failure keep their new path.
 */
package com.obleto.imageselector.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import com.obleto.imageselector.bean.ImageItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Compresses picked images off the main thread: each is turned upright from its EXIF
 * orientation, scaled down into the options' size box and written as JPEG, lowering the quality
 * until the file fits the size limit. The result path goes into ImageItem.compressPath. GIFs are
 * kept as they are so that they still move.
 */
public class ImageCompressor {
    /**
     * Quality falls by 10 per pass, from 90 down to 30: at most seven encodes per image.
     */
    private static final int START_QUALITY = 90;
    private static final int MIN_QUALITY = 30;

    private final Context context;
    private final LubanOptions options;
    private final List<ImageItem> images;
    private final CompressEvents.CompressListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCompressor(Context context, CompressConfig config, List<ImageItem> images, CompressEvents.CompressListener listener) {
        // Keeps only the application context, which is all the cache directory needs, so no
        // Activity is held while the thread runs.
        this.context = context.getApplicationContext();
        this.options = config.getLubanOptions();
        this.images = images;
        this.listener = listener;
    }

    public static ImageCompressor of(Context context, CompressConfig config, List<ImageItem> images, CompressEvents.CompressListener listener) {
        return new ImageCompressor(context, config, images, listener);
    }

    public void compress() {
        listener.showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                for (ImageItem item : images) {
                    try {
                        item.compressPath = compressOne(item.path);
                    } catch (IOException | RuntimeException | OutOfMemoryError e) {
                        // A fixed fallback message is used when the exception carries none.
                        error = e.getMessage() != null ? e.getMessage() : "图片压缩失败";
                        // Items after the failing one are not tried and keep a null or older
                        // compressPath.
                        break;
                    }
                }
                final String message = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.hideLoading();
                        if (message == null) {
                            listener.onCompressSuccess(images);
                        } else {
                            listener.onCompressError(images, message);
                        }
                    }
                });
            }
        }).start();
    }

    private String compressOne(String path) throws IOException {
        // A null path or a path that is not a regular file fails before any decoding.
        if (path == null || !new File(path).isFile()) {
            throw new IOException("图片不存在: " + path);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decoding bounds only reads the size and MIME type without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("无法读取图片: " + path);
        }
        if ("image/gif".equals(bounds.outMimeType)) {
            // A GIF keeps its original path as its compressPath, and nothing is written to the
            // cache.
            return path;
        }
        int degrees = readRotation(path);
        // The size box applies to the upright image: a 4000x3000 photo tagged 90 degrees is
        // checked as 3000x4000.
        boolean swapped = degrees == 90 || degrees == 270;
        int width = swapped ? bounds.outHeight : bounds.outWidth;
        int height = swapped ? bounds.outWidth : bounds.outHeight;

        float scale = 1f;
        // With a 1080x1920 box and an upright 3000x4000 image, width gives 0.36 and height gives
        // 0.48, so scale is 0.36; it never goes above 1.
        if (options.getMaxWidth() > 0 && width > options.getMaxWidth()) {
            scale = Math.min(scale, (float) options.getMaxWidth() / width);
        }
        if (options.getMaxHeight() > 0 && height > options.getMaxHeight()) {
            scale = Math.min(scale, (float) options.getMaxHeight() / height);
        }
        int sampleSize = 1;
        // Picks the largest power of two that does not shrink the image below the target: for
        // 0.36, sampleSize 2 passes (0.72) and 4 would not (1.44 > 1), so it stops at 2.
        while (scale * sampleSize * 2 <= 1f) {
            sampleSize *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
        if (bitmap == null) {
            throw new IOException("无法读取图片: " + path);
        }
        // The scale still needed after subsampling: 0.36 * 2 = 0.72, applied by the matrix.
        float remaining = scale * sampleSize;
        if (remaining < 1f || degrees != 0) {
            Matrix matrix = new Matrix();
            if (remaining < 1f) {
                matrix.postScale(remaining, remaining);
            }
            if (degrees != 0) {
                // postRotate comes after postScale, so the scale is applied to the unrotated
                // bitmap and the rotation follows.
                matrix.postRotate(degrees);
            }
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return the same bitmap when the matrix changes nothing, and that
            // one must not be recycled.
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = START_QUALITY;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // With maxSize 0 or less there is a single encode at 90. The loop stops at quality 30 even
        // when the file is still too big, so the result can exceed maxSize.
        while (options.getMaxSize() > 0 && bytes.size() > options.getMaxSize() && quality > MIN_QUALITY) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();

        File dir = new File(context.getCacheDir(), "compressed_images");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录: " + dir);
        }
        // The name joins the current time with the path's hash, so the same source compressed
        // again gets a new file.
        File out = new File(dir, System.currentTimeMillis() + "_" + Math.abs(path.hashCode()) + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bytes.writeTo(os);
        }
        return out.getAbsolutePath();
    }

    /**
     * Only the three plain rotation tags give an angle; every other tag, and an unreadable EXIF
     * block, gives 0.
     */
    private static int readRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}

/*
 * Holds image settings (maximum width and height of 1280, JPEG, quality 90, and a destination
 * directory taken from ImageUtils.getImageCacheDir) and passes them to ImageUtils, which returns
 * either a File or a Bitmap. getDefault lazily creates one shared instance with these defaults.
 * Builder creates a separate instance whose fields its setters overwrite. The Observable forms
 * wrap the same calls in defer, so the work happens only when something subscribes.
 */
package com.avoscloud.leanchatlib.utils;

import android.content.Context;
import android.graphics.Bitmap;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;

public class Compressor {
    /**
     * volatile so the double-checked locking in getDefault publishes a fully constructed instance
     * to other threads.
     */
    private static volatile Compressor INSTANCE;

    private float maxWidth = 1280.0f;
    private float maxHeight = 1280.0f;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 90;

    private String destinationDirectoryPath;

    private Context context;

    /**
     * The context is used only on the first call; later calls return the existing instance, still
     * holding the context it was created with.
     */
    public static Compressor getDefault(Context context) {
        if (INSTANCE == null) {
            synchronized (Compressor.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Compressor(context);
                }
            }
        }
        return INSTANCE;
    }

    private Compressor(Context context) {
        this.context = context;
        destinationDirectoryPath = ImageUtils.getImageCacheDir(context);
    }

    public File compressToFile(String filePath) {
        return ImageUtils.compressImage(context, filePath, maxWidth, maxHeight,
                compressFormat, quality, destinationDirectoryPath);
    }

    public Bitmap compressToBitmap(String filePath) {
        return ImageUtils.getScaledBitmap(context, filePath, maxWidth, maxHeight);
    }

    public Observable<Bitmap> compressToBitmapAsObservable(final String filePath) {
        // Because of defer, compressToBitmap runs at subscribe time, once for each subscription,
        // and not when this method is called.
        return Observable.defer(() -> compressToBitmapSingle(filePath));
    }

    public Observable<File> compressToFileAsObservable(final String filePath) {
        return Observable.defer(() -> compressToFileSingle(filePath));
    }

    /**
     * Exceptions thrown while compressing escape the defer supplier and reach the subscriber as
     * onError.
     */
    private ObservableSource compressToBitmapSingle(String filePath) throws Exception {
        return RxUtils.just(compressToBitmap(filePath));
    }

    private ObservableSource compressToFileSingle(String filePath) throws Exception {
        return RxUtils.just(compressToFile(filePath));
    }

    /**
     * Each setter writes straight into the single instance that build() returns.
     */
    public static class Builder {
        private Compressor compressor;

        /**
         * Starts from the same defaults as getDefault but is never the shared instance.
         */
        public Builder(Context context) {
            compressor = new Compressor(context);
        }

        public Builder setMaxWidth(float maxWidth) {
            compressor.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            compressor.maxHeight = maxHeight;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            compressor.compressFormat = compressFormat;
            return this;
        }

        public Builder setQuality(int quality) {
            compressor.quality = quality;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            compressor.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public Compressor build() {
            return compressor;
        }
    }
}

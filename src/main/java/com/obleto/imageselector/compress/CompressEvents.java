package com.obleto.imageselector.compress;

import com.obleto.imageselector.bean.ImageItem;

import java.util.List;

/**
 * The callbacks of a compression run, all on the main thread.
 */
public final class CompressEvents {

    public interface CompressListener {
        /** Before the first image is compressed. */
        void showLoading();

        /** After the last one, before the result callback. */
        void hideLoading();

        /** Every image has its compressPath. */
        void onCompressSuccess(List<ImageItem> images);

        /** An image could not be compressed; images are the ones given, with their original paths. */
        void onCompressError(List<ImageItem> images, String error);
    }
}

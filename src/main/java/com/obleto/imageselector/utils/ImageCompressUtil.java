/*
 * Compresses a list of image items through ImageCompressor with Luban options. Their maximum width
 * and height come from the shared ImageSelector instance and their size limit is fixed, and
 * results go to the given listener.
 */
package com.obleto.imageselector.utils;

import android.content.Context;

import com.obleto.imageselector.ImageSelector;
import com.obleto.imageselector.bean.ImageItem;
import com.obleto.imageselector.compress.CompressConfig;
import com.obleto.imageselector.compress.CompressEvents;
import com.obleto.imageselector.compress.ImageCompressor;
import com.obleto.imageselector.compress.LubanOptions;

import java.util.List;

public class ImageCompressUtil {

    public static void compress(Context context, List<ImageItem> imageItems, CompressEvents.CompressListener compressListener) {
        LubanOptions.Builder builder = new LubanOptions.Builder();
        builder.setMaxWidth(ImageSelector.getInstance().getMaxWidth());
        builder.setMaxHeight(ImageSelector.getInstance().getMaxHeight());
        // 350 * 1024 = 358400 is passed as the maximum size limit.
        builder.setMaxSize(350 * 1024);
        ImageCompressor.of(context, CompressConfig.ofLuban(builder.build()),
                imageItems, compressListener).compress();
    }

}

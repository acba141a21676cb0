package com.obleto.imageselector.core;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.obleto.imageselector.core.config.ImageConfig;

/**
 * Holds the image loading config of the big-image viewer between initialize and release; the
 * picture browser pairs the two with its own lifetime.
 */
public class ImageSelector {
    private static final ImageSelector instance = new ImageSelector();

    private ImageConfig imageConfig;

    private ImageSelector() {
    }

    public static void initialize(ImageConfig config) {
        instance.imageConfig = config;
    }

    public static ImageSelector getInstance() {
        return instance;
    }

    /** A controller builder from the config, or Fresco's own when none is set. */
    public PipelineDraweeControllerBuilder newControllerBuilder() {
        ImageConfig config = imageConfig;
        return config != null ? config.newControllerBuilder() : Fresco.newDraweeControllerBuilder();
    }

    public void release() {
        imageConfig = null;
    }
}

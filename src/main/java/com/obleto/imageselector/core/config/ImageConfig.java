package com.obleto.imageselector.core.config;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

/**
 * How the big-image viewer loads its images: a fresh Fresco controller builder per image.
 */
public interface ImageConfig {
    PipelineDraweeControllerBuilder newControllerBuilder();
}

package com.obleto.imageselector.core.config.impl;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.obleto.imageselector.core.config.ImageConfig;

/**
 * The Fresco-backed ImageConfig; Fresco is initialized here if the app has not done it yet.
 */
public class ImageConfigFactory {

    public static ImageConfig create(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context.getApplicationContext());
        }
        return new ImageConfig() {
            @Override
            public PipelineDraweeControllerBuilder newControllerBuilder() {
                return Fresco.newDraweeControllerBuilder();
            }
        };
    }
}

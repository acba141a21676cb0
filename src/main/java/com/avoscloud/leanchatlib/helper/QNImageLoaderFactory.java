/*
 * Lazily creates a single shared factory, which hands out a new QNImageLoader for each view.
 */
package com.avoscloud.leanchatlib.helper;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

public class QNImageLoaderFactory {
    private static QNImageLoaderFactory instance = null;

    private QNImageLoaderFactory() {
    }

    public static QNImageLoaderFactory getInstance() {
        if (instance == null) {
            synchronized (QNImageLoaderFactory.class) {
                if (instance == null) {
                    instance = new QNImageLoaderFactory();
                }
            }
        }
        return instance;
    }

    public QNImageLoader createQNImageLoader(Context context, SimpleDraweeView imageView) {
        // Every call returns a fresh loader, so settings never carry over between views.
        return new QNImageLoader(context, imageView);
    }

}

/*
 * Builds a single indeterminate ProgressBar on the first getView call, centred through FrameLayout
 * params, and returns that same instance on later calls.
 */
package com.obleto.imageselector.core.indicator;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The spinner BigImageView shows in its middle while an image loads.
 */
public class DefaultProgressIndicator {
    private ProgressBar progressBar;

    public DefaultProgressIndicator() {
    }

    public View getView(ViewGroup parent) {
        // The bar takes the first parent's context, and later calls reuse it whatever parent they
        // pass.
        if (progressBar == null) {
            progressBar = new ProgressBar(parent.getContext());
            progressBar.setIndeterminate(true);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The centring gravity only takes effect when the parent lays out FrameLayout params.
            params.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(params);
        }
        return progressBar;
    }
}

package com.obleto.imageselector.biv.view;

import android.content.Context;

import com.obleto.imageselector.view.photodraweeview.PhotoDraweeView;

/**
 * Makes the zoomable view BigImageView shows its image in.
 */
public class DefaultImageViewFactory {

    public DefaultImageViewFactory() {
    }

    public PhotoDraweeView createImageView(Context context) {
        return new PhotoDraweeView(context);
    }
}

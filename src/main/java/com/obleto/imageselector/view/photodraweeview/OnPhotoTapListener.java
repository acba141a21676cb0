package com.obleto.imageselector.view.photodraweeview;

import android.view.View;

/**
 * A single tap on a PhotoDraweeView. x and y are the tap's position as fractions (0 to 1) of the
 * shown photo, or of the view when the tap falls outside the photo.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}

package com.obleto.imageselector.view.photodraweeview;

/**
 * What ScaleDragDetector reports: drags in pixels, flings with the velocity negated (pixels per
 * second), and pinch steps with their focus point.
 */
public interface GestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();
}

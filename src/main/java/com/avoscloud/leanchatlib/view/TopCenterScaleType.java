package com.avoscloud.leanchatlib.view;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * Like CENTER_CROP, but keeps the top of the image: it fills the view, centred across and
 * cropped at the bottom.
 */
public class TopCenterScaleType extends ScalingUtils.AbstractScaleType {

  @Override
  public void getTransformImpl(Matrix outTransform, Rect parentRect, int childWidth, int childHeight,
                               float focusX, float focusY, float scaleX, float scaleY) {
    float scale = Math.max(scaleX, scaleY);
    float dx = parentRect.left + (parentRect.width() - childWidth * scale) * 0.5f;
    float dy = parentRect.top;
    outTransform.setScale(scale, scale);
    outTransform.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
  }
}

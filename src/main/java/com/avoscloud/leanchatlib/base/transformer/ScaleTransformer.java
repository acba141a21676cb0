package com.avoscloud.leanchatlib.base.transformer;

import android.view.View;

import com.avoscloud.leanchatlib.base.layoutmanager.GalleryLayoutManager;

public class ScaleTransformer implements GalleryLayoutManager.ItemTransformer {
  @Override
  public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {

    // Pivot point of the scaling action is center of the item
    item.setPivotX(item.getWidth() / 2.0f);
    item.setPivotY(item.getHeight() / 2.0f);

    // Start scaling down the item if it is not in the center
    // of the screen
    float scale = 1 - Math.abs(fraction) * 0.4f;

    // fraction 0 keeps full size and opacity. A fraction of ±0.5 gives scale 0.8 and alpha 0.7,
    // and ±1 gives 0.6 and 0.4.
    item.setScaleX(scale);
    item.setScaleY(scale);

    //Change alpha of items not in the center
    item.setAlpha(1f - Math.abs(fraction * .6f));
  }
}

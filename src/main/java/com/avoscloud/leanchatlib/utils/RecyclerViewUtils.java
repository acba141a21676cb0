package com.avoscloud.leanchatlib.utils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * 提供以下两个方法
 * 1. applyNoCangeAnim
 * 2. removeAllItemDecorations
 */
public class RecyclerViewUtils {

  public static void applyNoCangeAnim(RecyclerView rv) {
    SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rv.getItemAnimator();
    // Assumes the animator is a SimpleItemAnimator; a null or other animator throws here. This
    // stops the cross-fade on item change notifications.
    itemAnimator.setSupportsChangeAnimations(false);
  }

  public static void removeAllItemDecorations(RecyclerView rv) {
    // removing shifts the remaining decorations down, so always remove the first one
    for (int i = 0; i < rv.getItemDecorationCount(); ) {
      rv.removeItemDecoration(rv.getItemDecorationAt(i));
    }
  }

}

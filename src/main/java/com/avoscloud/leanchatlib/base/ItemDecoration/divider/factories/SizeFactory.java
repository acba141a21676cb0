/*
 * Supplies the thickness of a divider. getDefault lazily builds one shared instance, under a lock,
 * that takes the drawable's intrinsic height or width and falls back to a fixed 0.8 dp size.
 * getGeneralFactory builds a new instance each call that returns one fixed size whatever the
 * arguments.
 */
package com.avoscloud.leanchatlib.base.ItemDecoration.divider.factories;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.avoscloud.leanchatlib.utils.PixelUtils;

/**
 * Factory class for providing divider sizes
 */
public abstract class SizeFactory {
  public abstract int sizeForItem(Drawable drawable, int orientation, int position, int childCount);

  /**
   * The first call creates the single instance and later calls return it; the size never depends
   * on the context passed.
   */
  public static synchronized SizeFactory getDefault(Context context) {
    if (defaultFactory == null) {
      defaultFactory = new Default(context);
    }

    return defaultFactory;
  }

  private static Default defaultFactory;

  private static class Default extends SizeFactory {
    private final int defaultSize;

    Default(Context context) {
      // Converted once when the instance is built, so it stays the same for every later call.
      defaultSize = PixelUtils.dp2px(0.8f);
    }


    @Override
    public int sizeForItem(Drawable drawable, int orientation, int position, int childCount) {
      int size = -1;
      if (drawable != null) {
        // 1 is the vertical orientation
        if (orientation == 1) {
          size = drawable.getIntrinsicHeight();
        } else {
          size = drawable.getIntrinsicWidth();
        }
      }
      // Drawable reports -1 when it has no intrinsic size, so a null drawable or one without a
      // size both fall back to defaultSize.
      return size == -1 ? defaultSize : size;
    }
  }

  /**
   * Returns a factory that always returns the same.
   *
   * @param size The size of the divider
   * @return The size factory
   */
  public static SizeFactory getGeneralFactory(int size) {
    return new General(size);
  }

  private static class General extends SizeFactory {
    private final int size;

    General(int size) {
      this.size = size;
    }

    @Override
    public int sizeForItem(Drawable drawable, int orientation, int position, int childCount) {
      return size;
    }
  }
}

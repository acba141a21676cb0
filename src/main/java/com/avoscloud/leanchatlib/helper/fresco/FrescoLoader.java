/*
 * Each with call returns a new loader whose setters only store values; into reads them once and
 * branches on the view type. A drawee view takes the scale type and placeholder on its hierarchy
 * and runs the request itself. Any other ImageView shows the placeholder at once, then gets the
 * bitmap from a separate pipeline fetch.
 */
package com.avoscloud.leanchatlib.helper.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Loads an image url into an ImageView through Fresco, in the chained form
 * with(context).actualScaleType(..).load(url).placeholder(res).into(view). A SimpleDraweeView is
 * given the url directly; a plain ImageView shows the placeholder until the bitmap arrives.
 */
public class FrescoLoader {
  private final Context context;
  private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
  private String url;
  /**
   * 0 means no placeholder, so into leaves the current image or the hierarchy placeholder as it
   * is.
   */
  private int placeholderRes = 0;

  private FrescoLoader(Context context) {
    this.context = context;
  }

  public static FrescoLoader with(Context context) {
    return new FrescoLoader(context);
  }

  public FrescoLoader actualScaleType(ImageView.ScaleType scaleType) {
    this.scaleType = scaleType;
    return this;
  }

  public FrescoLoader load(String url) {
    this.url = url;
    return this;
  }

  /** A color or drawable resource shown until the image is loaded. */
  public FrescoLoader placeholder(int placeholderRes) {
    this.placeholderRes = placeholderRes;
    return this;
  }

  public void into(ImageView imageView) {
    if (imageView == null) {
      return;
    }
    if (imageView instanceof SimpleDraweeView) {
      SimpleDraweeView draweeView = (SimpleDraweeView) imageView;
      draweeView.getHierarchy().setActualImageScaleType(toFrescoScaleType(scaleType));
      if (placeholderRes != 0) {
        draweeView.getHierarchy().setPlaceholderImage(placeholderRes);
      }
      // The drawee receives the url unchecked; the empty-url return below applies only to plain
      // ImageViews.
      draweeView.setImageURI(url);
      return;
    }
    imageView.setScaleType(scaleType);
    if (placeholderRes != 0) {
      imageView.setImageResource(placeholderRes);
    }
    // With no url the placeholder, if any, stays and no fetch starts.
    if (TextUtils.isEmpty(url)) {
      return;
    }
    ImageRequest request = ImageRequest.fromUri(Uri.parse(url));
    // The stored context is passed as the pipeline's caller context.
    DataSource<CloseableReference<CloseableImage>> dataSource =
        Fresco.getImagePipeline().fetchDecodedImage(request, context);
    // UiThreadImmediateExecutorService runs the callbacks on the main thread, so setImageBitmap
    // needs no posting.
    dataSource.subscribe(new BaseBitmapDataSubscriber() {
      @Override
      protected void onNewResultImpl(Bitmap bitmap) {
        // A null bitmap leaves the placeholder in place.
        if (bitmap != null) {
          imageView.setImageBitmap(Bitmap.createBitmap(bitmap));
        }
      }

      // On failure nothing changes, so the placeholder set above stays.
      @Override
      protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
      }
    }, UiThreadImmediateExecutorService.getInstance());
  }

  /**
   * Maps Android scale types to Fresco's by name; MATRIX, CENTER_CROP and any other unlisted value
   * fall to CENTER_CROP.
   */
  private static ScalingUtils.ScaleType toFrescoScaleType(ImageView.ScaleType scaleType) {
    switch (scaleType) {
      case FIT_CENTER:
        return ScalingUtils.ScaleType.FIT_CENTER;
      case FIT_XY:
        return ScalingUtils.ScaleType.FIT_XY;
      case CENTER_INSIDE:
        return ScalingUtils.ScaleType.CENTER_INSIDE;
      case CENTER:
        return ScalingUtils.ScaleType.CENTER;
      case FIT_START:
        return ScalingUtils.ScaleType.FIT_START;
      case FIT_END:
        return ScalingUtils.ScaleType.FIT_END;
      default:
        return ScalingUtils.ScaleType.CENTER_CROP;
    }
  }
}

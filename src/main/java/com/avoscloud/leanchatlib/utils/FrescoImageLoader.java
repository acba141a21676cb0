/*
 * Helpers that load images into Fresco SimpleDraweeView widgets and, for some calls, resize the
 * view to match the loaded picture. Most loaders follow the same path: build an ImageRequest from
 * the url, wrap it in a controller builder that reuses the view's current controller, optionally
 * attach a listener that rewrites the view's LayoutParams once image dimensions are known, then
 * install the built controller on the view. Other helpers cover circular, blurred and animated
 * display, delegation to the QN loader, prefetching into Fresco's disk cache, and looking up the
 * cached file for a key.
 */
package com.avoscloud.leanchatlib.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.concurrent.Executor;

import jp.wasabeef.fresco.processors.BlurPostprocessor;

/**
 * FrescoImageLoader
 * 加载图片辅助类
 */
public final class FrescoImageLoader {
  /**
   * 展示图片Url，按图片比例把较长的一边设为 maxVal
   */
  public static void displayImageWithOriginRatio(final SimpleDraweeView view, String url, final int maxVal) {
    // A null url returns with the view untouched; an empty string is not rejected here and goes on
    // to Uri.parse.
    if (null == url) {
      return;
    }
    ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
    // With progressive rendering off, intermediate callbacks are less likely, so sizing mostly
    // happens from the final image.
    builder.setProgressiveRenderingEnabled(false);
    builder.setLocalThumbnailPreviewsEnabled(false);
    builder.setAutoRotateEnabled(true);
    ImageRequest imageRequest = builder.build();


    PipelineDraweeControllerBuilder builder1 = Fresco.newDraweeControllerBuilder();
    builder1.setImageRequest(imageRequest);
    // setOldController returns the same builder instance, so builder1 and controller are one
    // object; passing the old controller lets Fresco reuse it instead of allocating a new one.
    PipelineDraweeControllerBuilder controller = builder1.setOldController(view.getController());
    // Animations auto-play only when the url ends in .gif or .GIF.
    controller.setAutoPlayAnimations(isGif(url));
    // Sizing runs on both intermediate and final images so the view takes its box as soon as any
    // decoded dimensions arrive.
    controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
      @Override
      public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
        super.onFinalImageSet(id, imageInfo, anim);
        adjustImageViewSize(imageInfo, maxVal, view);
      }

      @Override
      public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
        adjustImageViewSize(imageInfo, maxVal, view);
      }
    });
    view.setController(controller.build());
  }

  /**
   * Fits the longer side to maxVal and scales the other by the image ratio. Example: 800x400 with
   * maxVal 300 gives ratio 2.0, width 300, height 150; 400x800 gives ratio 0.5, height 300, width
   * 150.
   */
  private static void adjustImageViewSize(@Nullable ImageInfo imageInfo, int maxVal, SimpleDraweeView draweeView) {
    if (imageInfo != null) {
      int width = imageInfo.getWidth();
      int height = imageInfo.getHeight();
      float ratio = width * 1.f / height;
      int adjustedWidth;
      int adjustedHeight;
      // A square image takes the else branch, so both sides become maxVal.
      if (width > height) {
        adjustedWidth = maxVal;
        adjustedHeight = (int) (adjustedWidth / ratio);
      } else {
        adjustedHeight = maxVal;
        adjustedWidth = (int) (adjustedHeight * ratio);
      }
      // The view must already have LayoutParams; they are changed in place and set back so a new
      // layout is requested.
      ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
      layoutParams.width = adjustedWidth;
      layoutParams.height = adjustedHeight;
      draweeView.setLayoutParams(layoutParams);
    }
  }

  public static void displayImage(SimpleDraweeView view, String url) {
    // Zero sizes tell the four-argument overload to use the view's measured size.
    displayImage(view, url, 0, 0);
  }

  /**
   * 展示图片Url
   *
   * @param width  int 需要设置的宽度
   * @param height int　需要设置的高度
   */
  public static void displayImage(SimpleDraweeView view, String url, int width, int height) {
    if (null == url) {
      return;
    }
    // Non-positive sizes fall back to the measured size, which is 0 before the view has been laid
    // out.
    if (width <= 0) {
      width = view.getMeasuredWidth();
    }
    if (height <= 0) {
      height = view.getMeasuredHeight();
    }
    // If either size is still 0 (for example the view is not yet measured), the url is loaded
    // without a resize hint.
    if (0 == width || 0 == height) {
      view.setImageURI(Uri.parse(url));
    } else {
      ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
      // ResizeOptions lets the pipeline downsample the decode to roughly width x height, saving
      // memory for large sources.
      builder.setResizeOptions(new ResizeOptions(width, height));
      builder.setLocalThumbnailPreviewsEnabled(false);
      builder.setAutoRotateEnabled(true);
      ImageRequest imageRequest = builder.build();

      PipelineDraweeControllerBuilder builder1 = Fresco.newDraweeControllerBuilder();
      builder1.setImageRequest(imageRequest);
      PipelineDraweeControllerBuilder controller = builder1.setOldController(view.getController());
      controller.setAutoPlayAnimations(isGif(url));

      view.setController(controller.build());
    }
  }


  /**
   * Fits the image inside a maxWidth x maxHeight box while keeping its ratio; only the final image
   * triggers sizing.
   */
  public static void displayImageInLimitArea(SimpleDraweeView view, String url, int maxWidth, int maxHeight) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
    PipelineDraweeControllerBuilder builder1 = Fresco.newDraweeControllerBuilder();
    builder1.setImageRequest(imageRequest);
    PipelineDraweeControllerBuilder controller = builder1.setOldController(view.getController());
    controller.setAutoPlayAnimations(isGif(url));
    controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
      @Override
      public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
        if (imageInfo.getHeight() > 0) {
          float imgRatio = imageInfo.getWidth() * 1.0f / imageInfo.getHeight();
          // Example: a 300x200 box has areaRatio 1.5; a 1000x500 image has imgRatio 2.0, so the
          // width is pinned to 300 and height becomes 150. A 400x800 image (0.5) pins height to
          // 200 and width to 100.
          float areaRatio = maxWidth * 1.0f / maxHeight;
          // LayoutParams are changed in place without calling setLayoutParams; the aspect ratio
          // set afterward also drives the view's measured shape.
          ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
          if (areaRatio >= imgRatio) {
            layoutParams.height = maxHeight;
            layoutParams.width = (int) (maxHeight * imgRatio);
          } else {
            layoutParams.width = maxWidth;
            layoutParams.height = (int) (maxWidth / imgRatio);
          }
          view.setAspectRatio(imgRatio);
        }
      }
    });
    view.setController(controller.build());
  }

  /**
   * 展示图片Url，按图片比例调整尺寸
   *
   * @param fixWidth  固定宽度，fixHeight 为 0 时使用
   * @param fixHeight 固定高度，不为 0 时优先使用
   */
  public static void displayImageWithOriginRatio(final SimpleDraweeView view, String url, final int fixWidth, final int fixHeight) {
    // Null urls are ignored, as in the other overload.
    if (null == url) {
      return;
    }
    ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
    builder.setProgressiveRenderingEnabled(false);
    builder.setLocalThumbnailPreviewsEnabled(false);
    builder.setAutoRotateEnabled(true);
    ImageRequest imageRequest = builder.build();


    PipelineDraweeControllerBuilder builder1 = Fresco.newDraweeControllerBuilder();
    builder1.setImageRequest(imageRequest);
    PipelineDraweeControllerBuilder controller = builder1.setOldController(view.getController());
    controller.setAutoPlayAnimations(isGif(url));
    controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
      @Override
      public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
        super.onFinalImageSet(id, imageInfo, anim);
        // The height check keeps the ratio division from using a zero height.
        if (imageInfo.getHeight() > 0) {
          float ratio = (imageInfo.getWidth()) / (imageInfo.getHeight() * 1.0f);
          ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
          // fixHeight wins when non-zero. Example: a 600x300 image (ratio 2.0) with fixHeight 200
          // gives 400x200; with fixHeight 0 and fixWidth 300 it gives 300x150.
          if (fixHeight != 0) {
            layoutParams.width = (int) (fixHeight * ratio);
            layoutParams.height = fixHeight;
          } else {
            layoutParams.height = (int) (fixWidth / ratio);
            layoutParams.width = fixWidth;
          }
          view.setAspectRatio(ratio);
        }
      }

      @Override
      public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
        // Same sizing as the final-image callback, so the box is set from the first intermediate
        // result too.
        super.onIntermediateImageSet(id, imageInfo);
        if (imageInfo.getHeight() > 0) {
          float ratio = (imageInfo.getWidth()) / (imageInfo.getHeight() * 1.0f);
          ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
          if (fixHeight != 0) {
            layoutParams.width = (int) (fixHeight * ratio);
            layoutParams.height = fixHeight;
          } else {
            layoutParams.height = (int) (fixWidth / ratio);
            layoutParams.width = fixWidth;
          }
          view.setAspectRatio(ratio);
        }
      }
    });
    view.setController(controller.build());
  }

  public static void displayQNImage(SimpleDraweeView draweeView, String url) {
    // A null url becomes an empty Uri instead of returning early, so the view still gets a new
    // controller.
    Uri uri = Uri.parse(null == url ? "" : url);
    // We can build our own ImageRequest object...
    ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri)
        .setLocalThumbnailPreviewsEnabled(false);
    // Unlike the other loaders, auto-rotation is off and animation auto-play is left at its
    // default.
    builder.setAutoRotateEnabled(false);
    ImageRequest imageRequest = builder.build();


    PipelineDraweeControllerBuilder builder1 = Fresco.newDraweeControllerBuilder();
    builder1.setImageRequest(imageRequest);
    PipelineDraweeControllerBuilder controller = builder1.setOldController(draweeView.getController());
    draweeView.setController(controller.build());
  }

  public static void displayQNThumailImage(SimpleDraweeView draweeView, String url, int width,
                                           int height) {
    // A null or empty url is handed straight to setImageURI; only non-empty urls go through the QN
    // loader.
    if (TextUtils.isEmpty(url)) {
      draweeView.setImageURI(url);
    } else {
      // Width, height and mode 2 are passed to the QN loader as is; this file does not interpret
      // the mode value.
      QNImageLoaderFactory.getInstance().createQNImageLoader(draweeView.getContext(), draweeView).configWidth(width).configHeight(height).addOriUrl(url).mode(2).display();
    }
  }

  public static void displayQNThumailImage(SimpleDraweeView draweeView, String url, int width) {
    if (TextUtils.isEmpty(url)) {
      draweeView.setImageURI(url);
    } else {
      // Width-only variant, passing mode 3 to the QN loader.
      QNImageLoaderFactory.getInstance().createQNImageLoader(draweeView.getContext(), draweeView).configWidth(width).addOriUrl(url).mode(3).display();
    }
  }

  @SuppressWarnings("SpellCheckingInspection")
  public static boolean isGif(String file) {
    if (null == file) {
      return false;
    }
    // The suffix test is case-sensitive per form: "a.gif" and "a.GIF" match, "a.Gif" does not.
    return file.endsWith(".gif") || file.endsWith(".GIF");
  }

  /**
   * 展示圆形图片
   */
  public static void displayCircleImg(SimpleDraweeView draweeView, String url) {
    //设置实际图片的缩放类型
    draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
    //设置图片圆形显示
    RoundingParams roundingParams = new RoundingParams();
    // Rounding params and the scale type are set on the view's hierarchy, so they stay in effect
    // for later loads into the same view.
    roundingParams.setRoundAsCircle(true);
    draweeView.getHierarchy().setRoundingParams(roundingParams);

    // Forcing a static image means an animated source shows only its first frame in the circle.
    ImageDecodeOptions bitmapConfig = new ImageDecodeOptionsBuilder().setForceStaticImage(true).build();
    ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(null == url ? "" : url));
    builder.setImageDecodeOptions(bitmapConfig);
    ImageRequest imageRequest = builder.build();

    // The builder comes from Fresco's controller builder supplier instead of
    // newDraweeControllerBuilder, with the old controller set before the request.
    PipelineDraweeControllerBuilder builder1 = Fresco.getDraweeControllerBuilderSupplier().get();
    builder1.setOldController(draweeView.getController());
    builder1.setImageRequest(imageRequest);
    draweeView.setController(builder1.build());
  }

  public static void displayAnimsImg(Context context, SimpleDraweeView draweeView, String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
    PipelineDraweeControllerBuilder builder1 = Fresco.newDraweeControllerBuilder();
    builder1.setImageRequest(imageRequest);
    PipelineDraweeControllerBuilder controller = builder1.setOldController(draweeView.getController());
    // Auto-play is always on here, whatever the file extension.
    controller.setAutoPlayAnimations(true);
    draweeView.setController(controller.build());
  }

  public static void displayBlurImg(Context context, SimpleDraweeView draweeView, String url) {
    // Default blur radius is 20.
    displayBlurImg(context, draweeView, url, 20);
  }


  public static void displayBlurImg(Context context, SimpleDraweeView draweeView, String url, int
      radius) {
    if (TextUtils.isEmpty(url)) {
      return;
    }

    ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
    // The blur runs as a postprocessor on the decoded bitmap, so the view only ever shows the
    // blurred result.
    builder.setPostprocessor(new BlurPostprocessor(context, radius, 2));
    ImageRequest imageRequest = builder.build();

    PipelineDraweeControllerBuilder builder1 = Fresco.newDraweeControllerBuilder();
    builder1.setImageRequest(imageRequest);
    PipelineDraweeControllerBuilder controller = builder1.setOldController(draweeView.getController());
    controller.setAutoPlayAnimations(isGif(url));

    draweeView.setController(controller.build());
  }

  public static void loadImage(SimpleDraweeView draweeView, String url) {
    // The url goes straight to setUri with no null or empty check, and animations always
    // auto-play.
    PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setUri(url);
    controller.setOldController(draweeView.getController());
    controller.setAutoPlayAnimations(true);
    draweeView.setController(controller.build());
  }

  public static void prefetchPptImage(String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    ImageRequest imageRequest = ImageRequest.fromUri(url);
    // Only fetches into the disk cache; no decoded image is kept in memory. The null argument is
    // the caller context.
    DataSource<Void> fetchDecodedImage = Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, null);
    // CallerThreadExecutor runs the subscriber on whichever thread delivers the result, with no
    // thread hop.
    Executor executor = com.facebook.common.executors.CallerThreadExecutor.getInstance();
    // Both callbacks are empty, so success and failure are ignored and the call is
    // fire-and-forget.
    fetchDecodedImage.subscribe(new BaseDataSubscriber<Void>() {
      @Override
      protected void onNewResultImpl(@NonNull DataSource<Void> dataSource) {

      }

      @Override
      protected void onFailureImpl(@NonNull DataSource<Void> dataSource) {

      }
    }, executor);
  }

  public static String getFrescoLocalUrl(String path) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("file:///").append(path);
    return stringBuilder.toString();
  }

  public static File getCacheFile(String path) {
    BinaryResource cacheResource = null;
    if (!TextUtils.isEmpty(path)) {
      // The cache key is built from the raw path string, so a hit needs an entry stored under
      // exactly that string.
      SimpleCacheKey encodedCacheKey = new SimpleCacheKey(path);
      // The main disk cache is checked before the small-image cache; an empty path or a miss in
      // both returns null.
      if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(encodedCacheKey)) {
        cacheResource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(encodedCacheKey);
      } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(encodedCacheKey)) {
        cacheResource = ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(encodedCacheKey);
      }
    }
    // The cast assumes the disk cache hands back file-backed resources.
    return cacheResource != null ? ((FileBinaryResource) cacheResource).getFile() : null;
  }
}

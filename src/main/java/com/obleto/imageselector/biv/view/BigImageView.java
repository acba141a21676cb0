/*
 * Shows one zoomable image, which is loaded through a Fresco controller built from the core
 * ImageSelector's config. The image view is made on the first showImage call, by the factory if
 * one is set. It goes at index 0 so the progress indicator, which is added later, sits on top.
 * Listeners are kept in fields so that an image view made after they were set still gets them. The
 * indicator is added at the start of each load and removed once the final image arrives or the
 * load fails. setImageViewFactory must come before the first showImage to have any effect.
 */
package com.obleto.imageselector.biv.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obleto.imageselector.core.ImageSelector;
import com.obleto.imageselector.core.indicator.DefaultProgressIndicator;
import com.obleto.imageselector.view.photodraweeview.PhotoDraweeView;

/**
 * A page of the picture browser: a zoomable image, shown first from an optional thumbnail and
 * then at full size, with a progress indicator until the full image is there. Click and long-click
 * listeners set on this view also act on the image.
 */
public class BigImageView extends FrameLayout {
    private DefaultImageViewFactory imageViewFactory;
    private DefaultProgressIndicator progressIndicator;
    private PhotoDraweeView imageView;
    private View indicatorView;
    private OnClickListener clickListener;
    private OnLongClickListener longClickListener;

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressIndicator(DefaultProgressIndicator indicator) {
        this.progressIndicator = indicator;
    }

    public void setImageViewFactory(DefaultImageViewFactory factory) {
        this.imageViewFactory = factory;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The frame keeps the listener too, so taps work before any image view exists.
        super.setOnClickListener(listener);
        clickListener = listener;
        // An image view that already exists is updated here; a later one gets the listener in
        // obtainImageView.
        if (imageView != null) {
            imageView.setOnClickListener(listener);
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        super.setOnLongClickListener(listener);
        longClickListener = listener;
        if (imageView != null) {
            imageView.setOnLongClickListener(listener);
        }
    }

    public void showImage(Uri uri) {
        showImage(null, uri);
    }

    /** Shows thumbnail (may be null) while uri loads. */
    public void showImage(Uri thumbnail, Uri uri) {
        final PhotoDraweeView view = obtainImageView();
        showIndicator();
        // The config set in the core ImageSelector is used, or Fresco's default builder when none
        // is set.
        PipelineDraweeControllerBuilder builder = ImageSelector.getInstance().newControllerBuilder();
        if (thumbnail != null) {
            // Fresco shows the low-res request until the full image is ready; a null thumbnail
            // skips that step.
            builder.setLowResImageRequest(ImageRequest.fromUri(thumbnail));
        }
        // Passing the old controller lets Fresco reuse it when the same page loads a new image.
        builder.setImageRequest(ImageRequest.fromUri(uri))
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // The indicator is removed only for the final image, not the thumbnail, so
                        // it stays on screen while the thumbnail is showing.
                        hideIndicator();
                        if (imageInfo != null) {
                            // Passes the decoded pixel size to the zoomable view, both for the
                            // thumbnail and for the final image.
                            view.update(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        if (imageInfo != null) {
                            view.update(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // A failed load removes the indicator and leaves whatever image was shown
                        // before.
                        hideIndicator();
                    }
                });
        view.setController(builder.build());
    }

    private PhotoDraweeView obtainImageView() {
        if (imageView == null) {
            // The factory is read only here, when the first image view is made.
            DefaultImageViewFactory factory = imageViewFactory != null ? imageViewFactory : new DefaultImageViewFactory();
            imageView = factory.createImageView(getContext());
            imageView.setOnClickListener(clickListener);
            imageView.setOnLongClickListener(longClickListener);
            // Index 0 puts the image below every other child, including the indicator.
            addView(imageView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return imageView;
    }

    private void showIndicator() {
        if (progressIndicator == null) {
            return;
        }
        View view = progressIndicator.getView(this);
        // Adds the indicator's view only when it has no parent, so the same view is not added
        // twice.
        if (view.getParent() == null) {
            addView(view);
        }
        indicatorView = view;
        view.setVisibility(VISIBLE);
    }

    private void hideIndicator() {
        if (indicatorView != null) {
            // The view is removed rather than hidden, so the next showIndicator finds no parent
            // and adds it again.
            removeView(indicatorView);
            indicatorView = null;
        }
    }
}

/*
 * Shows a chat image inside a bubble view by driving a Fresco DraweeHolder by hand. The
 * constructor builds a hierarchy with a center-crop image and a placeholder colour. The window
 * attach and detach callbacks keep the holder's lifecycle and drawable callback in step with the
 * view. setImageUrl builds a controller whose listener can resize the view to the loaded image's
 * aspect ratio.
 */
package com.avoscloud.leanchatlib.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.widget.bubbleview.BubbleImageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 聊天界面中展示图片的View
 */
public class ChatImageDraweeView extends BubbleImageView {
    /**
     * Owns the hierarchy and the current controller; its top-level drawable is what this view
     * draws.
     */
    public DraweeHolder<GenericDraweeHierarchy> mDraweeHolder;
    /**
     * Last value passed to setImageUrl, stored even when null, and returned by getUrl.
     */
    private String url;

    public ChatImageDraweeView(Context context) {
        this(context, null);
    }

    public ChatImageDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatImageDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        GenericDraweeHierarchyBuilder hierarchyBuilder =
                new GenericDraweeHierarchyBuilder(getResources());
        hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        hierarchyBuilder.setPlaceholderImage(getResources().getDrawable(R.color.img_placehoder_color), ScalingUtils.ScaleType.FIT_CENTER);
        mDraweeHolder = DraweeHolder.create(hierarchyBuilder.build(), context);
        // Set as the drawable's callback so its invalidations redraw this view; detach clears it
        // again.
        mDraweeHolder.getTopLevelDrawable().setCallback(this);
    }

    /**
     * Tells the holder the view is showing so it can load or resume, and restores the callback
     * that detach removed.
     */
    private void attach() {
        mDraweeHolder.onAttach();
        mDraweeHolder.getTopLevelDrawable().setCallback(this);
    }

    /**
     * Lets the holder release its image while off the window and drops the callback so the
     * drawable stops pointing at this view.
     */
    private void detach() {
        mDraweeHolder.onDetach();
        mDraweeHolder.getTopLevelDrawable().setCallback(null);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attach();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detach();
    }

    /**
     * Temporary detaches, as during list recycling, go through the same attach and detach pair as
     * real window attach and detach.
     */
    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        attach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        detach();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The holder sees the touch first, which is how tap-to-retry reaches the controller; the
        // bubble view handles the event only if the holder does not consume it.
        return mDraweeHolder.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setImageUrl(String url) {
        // Passing 0 for both sizes skips resize options and lets the final-image listener size the
        // view.
        setImageUrl(url, 0, 0);
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable drawable) {
        // View only invalidates or animates drawables it recognises, so the holder's top-level
        // drawable must be accepted here as well as those the superclass knows.
        return drawable == mDraweeHolder.getTopLevelDrawable() || super.verifyDrawable(drawable);
    }

    public void setImageUrl(String url, final int view_width_dp, final int view_height_dp) {
        this.url = url;
        // A null url is stored, but the current controller and image are left untouched.
        if (url == null) {
            return;
        }
        ImageRequestBuilder imageRequestBuilder =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(true).setAutoRotateEnabled(true);
        // Resize options are set only when both values are positive; they go to ResizeOptions
        // unchanged.
        if (view_width_dp > 0 && view_height_dp > 0) {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(view_width_dp, view_height_dp));
        }
        ImageRequest request = imageRequestBuilder.build();
        // Passing the old controller lets the builder reuse it where possible rather than making a
        // new one for every bind.
        PipelineDraweeControllerBuilder controllerBuilder =
                Fresco.newDraweeControllerBuilder().setOldController(mDraweeHolder.getController())
                        .setImageRequest(request)
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                                // 未指定尺寸时按图片宽高比调整控件大小
                                if ((view_width_dp != 0 && view_height_dp != 0) || null == imageInfo) {
                                    // Resizing happens only when at least one size is 0 and image
                                    // info has arrived.
                                    return;
                                }
                                // Landscape images get the fixed width and a height scaled by
                                // aspect ratio, but no less than 45dp. Portrait and square images
                                // get the fixed width as their height and a scaled width with the
                                // same floor. With a 300px fixed width, an 800x400 image gives
                                // 300x150 and a 400x800 image gives 150x300.
                                int own_Width = (int) (getContext().getResources().getDimension(R.dimen.chat_ImageWidth));
                                int own_Height = PixelUtils.dp2px(45);
                                int imageWith = imageInfo.getWidth();
                                int imageHeight = imageInfo.getHeight();
                                ViewGroup.LayoutParams vlp = getLayoutParams();

                                int scaledWidth;
                                int scaledHeight;
                                if (imageInfo.getWidth() > imageInfo.getHeight()) {
                                    vlp.width = own_Width;
                                    scaledHeight = (int) (own_Width * (imageHeight * 1.0 / imageWith));
                                    if (scaledHeight < own_Height) {
                                        vlp.height = own_Height;
                                    } else {
                                        vlp.height = scaledHeight;
                                    }
                                } else {
                                    scaledWidth = (int) (own_Width * (imageWith * 1.0 / imageHeight));
                                    if (scaledWidth < own_Height) {
                                        vlp.width = own_Height;
                                    } else {
                                        vlp.width = scaledWidth;
                                    }
                                    vlp.height = own_Width;
                                }
                                // Applying the changed params requests a new layout with the
                                // computed size.
                                setLayoutParams(vlp);
                            }
                        });
        AbstractDraweeController controller = controllerBuilder.setTapToRetryEnabled(true).build();
        mDraweeHolder.setController(controller);
        // The view's image becomes the holder's top-level drawable, so it shows whatever the
        // hierarchy holds, starting with the placeholder.
        setImageDrawable(mDraweeHolder.getTopLevelDrawable());
    }

}

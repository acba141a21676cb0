package com.obleto.imageselector.view.photodraweeview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.OverScroller;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * A Fresco drawee that can be zoomed with a pinch or a double tap and dragged and flung while
 * zoomed. The photo is fitted to the view; update() tells the view the photo's pixel size,
 * which setPhotoUri does by itself once the image is loaded. Inside a pager, a drag that reaches
 * the photo's edge is left to the pager when setAllowParentInterceptOnEdge(true).
 */
public class PhotoDraweeView extends SimpleDraweeView implements GestureListener {
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;
    private static final int ZOOM_DURATION = 200;

    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    private final Matrix matrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private ScaleDragDetector scaleDragDetector;
    private GestureDetector gestureDetector;
    private OverScroller scroller;
    private Runnable flingRunnable;
    private ValueAnimator zoomAnimator;
    private int imageWidth = -1;
    private int imageHeight = -1;
    private int scrollEdge = EDGE_BOTH;
    private boolean allowParentInterceptOnEdge = true;
    private OnPhotoTapListener photoTapListener;

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        scaleDragDetector = new ScaleDragDetector(getContext(), this);
        scroller = new OverScroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    RectF rect = getDisplayRect();
                    if (rect.contains(e.getX(), e.getY()) && rect.width() > 0 && rect.height() > 0) {
                        photoTapListener.onPhotoTap(PhotoDraweeView.this,
                                (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    } else {
                        photoTapListener.onPhotoTap(PhotoDraweeView.this,
                                e.getX() / Math.max(1, getWidth()), e.getY() / Math.max(1, getHeight()));
                    }
                    return true;
                }
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                if (scale < MID_SCALE) {
                    zoomTo(MID_SCALE, e.getX(), e.getY());
                } else if (scale < MAX_SCALE) {
                    zoomTo(MAX_SCALE, e.getX(), e.getY());
                } else {
                    zoomTo(MIN_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    /** Loads uri with Fresco; the photo's size is taken from the loaded image. */
    public void setPhotoUri(Uri uri) {
        imageWidth = -1;
        imageHeight = -1;
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (imageInfo != null) {
                            update(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                    }
                })
                .build());
    }

    /** Sets the photo's pixel size and shows it fitted again. */
    public void update(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        cancelZoomAndFling();
        matrix.reset();
        checkMatrixBounds();
        invalidate();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        this.allowParentInterceptOnEdge = allow;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        matrix.reset();
        checkMatrixBounds();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A view given no photo leaves the touch to the views under it (a page layout shared by
        // several adapters holds one such view per adapter).
        if (getController() == null) {
            return false;
        }
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                cancelZoomAndFling();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getScale() < MIN_SCALE) {
                    RectF rect = getDisplayRect();
                    zoomTo(MIN_SCALE, rect.centerX(), rect.centerY());
                }
                break;
            default:
                break;
        }
        scaleDragDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    // ------------------------------------------------------------------ GestureListener

    @Override
    public void onDrag(float dx, float dy) {
        if (scaleDragDetector.isScaleInProgress()) {
            return;
        }
        matrix.postTranslate(dx, dy);
        checkMatrixBounds();
        invalidate();
        ViewParent parent = getParent();
        if (parent == null) {
            return;
        }
        // At an edge the drag goes on to the parent, e.g. to turn the page of a pager.
        if (allowParentInterceptOnEdge && (scrollEdge == EDGE_BOTH
                || (scrollEdge == EDGE_LEFT && dx >= 1f)
                || (scrollEdge == EDGE_RIGHT && dx <= -1f))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        RectF rect = getDisplayRect();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        final int startScrollX = Math.round(-rect.left);
        final int startScrollY = Math.round(-rect.top);
        int maxX = Math.max(0, Math.round(rect.width() - viewWidth));
        int maxY = Math.max(0, Math.round(rect.height() - viewHeight));
        if (maxX == 0 && maxY == 0) {
            return;
        }
        scroller.fling(startScrollX, startScrollY, Math.round(velocityX), Math.round(velocityY), 0, maxX, 0, maxY);
        flingRunnable = new Runnable() {
            private int currentX = startScrollX;
            private int currentY = startScrollY;

            @Override
            public void run() {
                if (flingRunnable != this || !scroller.computeScrollOffset()) {
                    return;
                }
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                matrix.postTranslate(currentX - newX, currentY - newY);
                checkMatrixBounds();
                invalidate();
                currentX = newX;
                currentY = newY;
                postOnAnimation(this);
            }
        };
        postOnAnimation(flingRunnable);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE / 2 || scaleFactor > 1f)) {
            matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkMatrixBounds();
            invalidate();
        }
    }

    @Override
    public void onScaleEnd() {
    }

    // ------------------------------------------------------------------ matrix

    private float getScale() {
        matrix.getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float skewY = matrixValues[Matrix.MSKEW_Y];
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    /** The photo's rect on screen: fitted to the view, then through the zoom matrix. */
    private RectF getDisplayRect() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (imageWidth > 0 && imageHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            float fit = Math.min((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
            float width = imageWidth * fit;
            float height = imageHeight * fit;
            displayRect.set((viewWidth - width) / 2, (viewHeight - height) / 2, (viewWidth + width) / 2, (viewHeight + height) / 2);
        } else {
            displayRect.set(0, 0, viewWidth, viewHeight);
        }
        matrix.mapRect(displayRect);
        return displayRect;
    }

    /** Keeps the photo centered when smaller than the view and its edges on screen otherwise. */
    private void checkMatrixBounds() {
        RectF rect = getDisplayRect();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float deltaX = 0;
        float deltaY = 0;
        if (rect.height() <= viewHeight) {
            deltaY = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        if (rect.width() <= viewWidth) {
            deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            scrollEdge = EDGE_BOTH;
        } else if (rect.left >= 0) {
            deltaX = -rect.left;
            scrollEdge = EDGE_LEFT;
        } else if (rect.right <= viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            scrollEdge = EDGE_NONE;
        }
        matrix.postTranslate(deltaX, deltaY);
    }

    private void zoomTo(float targetScale, final float focusX, final float focusY) {
        cancelZoomAndFling();
        final ValueAnimator animator = ValueAnimator.ofFloat(getScale(), targetScale);
        animator.setDuration(ZOOM_DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (zoomAnimator != animator) {
                    return;
                }
                float step = (Float) animation.getAnimatedValue() / getScale();
                matrix.postScale(step, step, focusX, focusY);
                checkMatrixBounds();
                invalidate();
            }
        });
        zoomAnimator = animator;
        animator.start();
    }

    private void cancelZoomAndFling() {
        if (zoomAnimator != null) {
            ValueAnimator animator = zoomAnimator;
            zoomAnimator = null;
            animator.cancel();
        }
        if (flingRunnable != null) {
            flingRunnable = null;
            scroller.forceFinished(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelZoomAndFling();
        super.onDetachedFromWindow();
    }
}

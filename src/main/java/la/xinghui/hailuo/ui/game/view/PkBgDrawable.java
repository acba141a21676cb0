/*
 * Draws a gradient-filled outline with one slanted edge whose two ends are rounded by arcRadius,
 * while the opposite side has two corners rounded by cornerRadius; side mirrors the shape. Every
 * setting comes from PkBgDrawableBuilder, which requires bounds. The constructor creates the paint
 * and its gradient once, and draw rebuilds the shape in the reused Path on each call. The geometry
 * comes from the builder's RectF, not the bounds Android assigns, and it is drawn from the origin.
 */
package la.xinghui.hailuo.ui.game.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * PK背景Drawable
 */
public class PkBgDrawable extends Drawable {
    /**
     * The same RectF that was passed to the builder; draw reads its size on every call, while the
     * shader read its right and bottom only once.
     */
    private RectF bounds;
    private Path path = new Path();
    private Paint paint;
    /**
     * Horizontal distance in pixels between the top and bottom ends of the slanted edge.
     */
    private int slope;
    private float arcRadius;
    private float cornerRadius;
    /**
     * With 0 the slant is on the right; any other value puts it on the left.
     */
    private int side;
    private int startColor;
    private int endColor;
    private int orientation;

    private PkBgDrawable(PkBgDrawableBuilder builder) {
        this.bounds = builder.bounds;
        this.slope = builder.slope;
        this.arcRadius = builder.arcRadius;
        this.cornerRadius = builder.cornerRadius;
        this.side = builder.side;
        this.startColor = builder.startColor;
        this.endColor = builder.endColor;
        this.orientation = builder.orientation;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 0: 水平渐变, 1: 垂直渐变, 2: 对角渐变
        if (orientation == 0) {
            paint.setShader(new LinearGradient(
                    0,
                    0,
                    bounds.right,
                    0,
                    startColor,
                    endColor,
                    Shader.TileMode.MIRROR));
        } else if (orientation == 1) {
            paint.setShader(new LinearGradient(
                    0,
                    0,
                    0,
                    bounds.bottom,
                    startColor,
                    endColor,
                    Shader.TileMode.MIRROR));
        } else if (orientation == 2) {
            paint.setShader(new LinearGradient(
                    0,
                    0,
                    bounds.right,
                    bounds.bottom,
                    startColor,
                    endColor,
                    Shader.TileMode.MIRROR));
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Only calls super, so new bounds change neither the path nor the shader.
        super.onBoundsChange(bounds);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // dx and dy locate the point arcRadius along the slanted edge from its corner, by scaling
        // the edge vector (slope, height) to length arcRadius. For example, height 40 and slope 30
        // give an edge length of 50, so arcRadius 10 gives dx = 6 and dy = 8.
        float dx = Math.round(arcRadius * slope * 1.0f / Math.sqrt(bounds.height() * bounds.height() + slope * slope));
        float dy = (int) Math.round(arcRadius * bounds.height() * 1.0f / Math.sqrt(bounds.height() * bounds.height() + slope * slope));
        path.reset();
        if (side == 0) {
            // Rounded top-left corner, then the top edge. A curve through the top-right vertex
            // leads onto the slant, which runs down to the bottom vertex at width - slope. The
            // bottom edge then returns to a rounded bottom-left corner.
            path.moveTo(0, cornerRadius);
            path.quadTo(0, 0, cornerRadius, 0);
            path.lineTo(bounds.width() - arcRadius, 0);
            path.quadTo(bounds.width(), 0, bounds.width() - dx, dy);
            path.lineTo(bounds.width() - slope + dx, bounds.height() - dy);
            path.quadTo(bounds.width() - slope, bounds.height(), bounds.width() - slope - arcRadius, bounds.height());
            path.lineTo(cornerRadius, bounds.height());
            path.quadTo(0, bounds.height(), 0, bounds.height() - cornerRadius);
            path.lineTo(0, cornerRadius);
        } else {
            // Mirror case: the top vertex of the slant sits at x = slope and the bottom vertex at
            // x = 0, with both right corners rounded by cornerRadius.
            path.moveTo(slope - dx, dy);
            path.quadTo(slope, 0, slope + arcRadius, 0);
            path.lineTo(bounds.width() - cornerRadius, 0);
            path.quadTo(bounds.width(), 0, bounds.width(), cornerRadius);
            path.lineTo(bounds.width(), bounds.height() - cornerRadius);
            path.quadTo(bounds.width(), bounds.height(), bounds.width() - cornerRadius, bounds.height());
            path.lineTo(arcRadius, bounds.height());
            path.quadTo(0, bounds.height(), dx, bounds.height() - dy);
            path.lineTo(slope - dx, dy);
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Setters can be chained, and any setting left unset stays 0: side 0, a horizontal gradient
     * and fully transparent colors. With slope 0 the edge is vertical, so dx is 0 and dy equals
     * arcRadius.
     */
    public static class PkBgDrawableBuilder {
        private RectF bounds;
        private int slope;
        private float arcRadius;
        private float cornerRadius;
        private int side;
        private int startColor;
        private int endColor;
        private int orientation;

        public PkBgDrawableBuilder setBounds(RectF bounds) {
            this.bounds = bounds;
            return this;
        }

        public PkBgDrawableBuilder setSlope(int slope) {
            this.slope = slope;
            return this;
        }

        public PkBgDrawableBuilder setArcRadius(float arcRadius) {
            this.arcRadius = arcRadius;
            return this;
        }

        public PkBgDrawableBuilder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public PkBgDrawableBuilder setSide(int side) {
            this.side = side;
            return this;
        }

        public PkBgDrawableBuilder setStartColor(int startColor) {
            this.startColor = startColor;
            return this;
        }

        public PkBgDrawableBuilder setEndColor(int endColor) {
            this.endColor = endColor;
            return this;
        }

        public PkBgDrawableBuilder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public PkBgDrawable build() {
            // The constructor reads bounds to build the shader, so it is the only required
            // setting.
            if (bounds == null) {
                throw new IllegalArgumentException("PkBgDrawable Rect can not be null");
            }
            return new PkBgDrawable(this);
        }
    }
}

/*
 * Draws a filled rectangle whose top edge is lowered by offsetY, joins it with a filled circle,
 * and leaves an outline only where the line and the circle edge lie outside those fills. All
 * settings come from the nested Builder, which copies them into the private constructor and
 * refuses a missing rect. Drawing uses the built coordinates, not the drawable's bounds. A single
 * anti-aliased Paint is reused for each pass, with its style and color switched between passes.
 */
package la.xinghui.hailuo.ui.view.audioview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public class AudioViewDrawable extends Drawable {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect;
    private float centerX;
    private float centerY;
    private float radius;
    /**
     * Distance below rect.top at which the filled area and the top line begin.
     */
    private int offsetY;
    private int fillColor;
    private int strokeColor;
    private int strokeWidth;

    @Override
    public void draw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawRect(rect.left,rect.top + offsetY,rect.right,rect.bottom,paint);
        // The outlines are drawn before the fills, so the later fill pass covers their inner
        // halves. The line's lower half sinks under the rectangle, and the inner half of the
        // circle outline goes under the circle fill.
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(centerX, centerY, radius, paint);
        // drawLine always strokes, so the line still uses strokeWidth and strokeColor even though
        // the style is back to FILL.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawLine(rect.left,rect.top + offsetY,rect.right,rect.top + offsetY,paint);
        // Repaints the rectangle and then fills the circle. Without this pass the outlines would
        // show across the shape's inside.
        paint.setColor(fillColor);
        canvas.drawRect(rect.left,rect.top + offsetY,rect.right,rect.bottom,paint);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because only the shapes are painted and the rest of the area
        // stays see-through.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    public static class Builder {
        private RectF rect;
        private float centerX;
        private float centerY;
        private float radius;
        private int offsetY;
        private int fillColor;
        private int strokeColor;
        private int strokeWidth;

        public Builder setFillColor(int color) {
            this.fillColor = color;
            return this;
        }

        public Builder setStrokeWidth(int width) {
            this.strokeWidth = width;
            return this;
        }

        public AudioViewDrawable build() {
            // Only rect is checked. Any other field left unset stays 0; a color of 0, for example,
            // is fully transparent.
            if(rect == null) {
                throw  new IllegalArgumentException("AudioViewDrawable Rect can not be null");
            }
            return new AudioViewDrawable(this);
        }

        public Builder setCenterX(float centerX) {
            this.centerX = centerX;
            return this;
        }

        public Builder setCenterY(float centerY) {
            this.centerY = centerY;
            return this;
        }

        public Builder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public Builder setRect(RectF rect) {
            this.rect =rect;
            return this;
        }

        public Builder setStrokeColor(int color) {
            this.strokeColor = color;
            return this;
        }
    }

    /**
     * The builder's rect is kept by reference, so later changes to that RectF move the drawing.
     */
    private AudioViewDrawable(Builder builder) {
        rect = builder.rect;
        fillColor = builder.fillColor;
        strokeColor = builder.strokeColor;
        strokeWidth = builder.strokeWidth;
        offsetY = builder.offsetY;
        radius = builder.radius;
        centerX = builder.centerX;
        centerY = builder.centerY;
    }
}

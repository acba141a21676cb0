/*
 * Draws a slanted, round-cornered quadrilateral filled with a vertical two-color gradient. A
 * Builder collects the bounds, slant, corner radius and direction, and build() hands it to the
 * private constructor. The constructor picks the color pair from the direction and prepares the
 * one Paint that draw() uses. The shape is traced from the origin using only the width and height
 * of the builder's rect.
 */
package la.xinghui.hailuo.ui.post.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.utils.PixelUtils;

public class VoteBgDrawable extends Drawable {
    /**
     * Rect from the Builder: only its width and height shape the path, and its bottom sets where
     * the gradient ends.
     */
    private RectF bounds;
    /**
     * 0 slants the right edge; any other value slants the left edge and picks the other color
     * pair.
     */
    private int direction;
    private Paint paint;
    private int slant;
    private int startColor;
    private int endColor;
    private Path barPath = new Path();

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Direction 0 pulls the bottom-right corner in by slant, e.g. width 300 and slant 50 give
        // a top edge to x=300 and a bottom edge to x=250.
        if (direction == 0) {
            barPath.moveTo(0, 0);
            barPath.lineTo(bounds.width(), 0);
            barPath.lineTo(bounds.width() - slant, bounds.height());
            barPath.lineTo(0, bounds.height());
            barPath.lineTo(0, 0);
        } else {
            // Otherwise the top-left corner starts at x=slant while the bottom-left stays at 0,
            // mirroring the slant onto the left side.
            barPath.moveTo(slant, 0);
            barPath.lineTo(bounds.width(), 0);
            barPath.lineTo(bounds.width(), bounds.height());
            barPath.lineTo(0, bounds.height());
            barPath.lineTo(slant, 0);
        }

        barPath.close();
        canvas.drawPath(barPath, paint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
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

    private VoteBgDrawable(Builder builder) {
        this.bounds = builder.bounds;
        this.slant = builder.slant;
        float cornerRadius = builder.cornerRadius;
        this.direction = builder.direction;
        if (direction == 0) {
            startColor = Color.parseColor("#FC5F5F");
            endColor = Color.parseColor("#FA4646");
        } else {
            startColor = Color.parseColor("#0A96FA");
            endColor = Color.parseColor("#0777F7");
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A radius of 0 or less falls back to 5dp, and 0 is the Builder's value when
        // setCornerRadius is never called.
        paint.setPathEffect(new CornerPathEffect(cornerRadius > 0 ? cornerRadius : PixelUtils.dp2px(5)));
        // The gradient runs vertically from y=0 to the rect's bottom, so the color changes only
        // with height.
        paint.setShader(new LinearGradient(0, 0, 0, bounds.bottom, startColor, endColor, Shader.TileMode.MIRROR));
    }

    public static class Builder {
        private float cornerRadius;
        private RectF bounds;
        private int slant;
        private int direction;

        public VoteBgDrawable build() {
            // Bounds is the only required setting; slant and direction default to 0.
            if (null == bounds) {
                throw new IllegalArgumentException("VoteBgDrawable Rect can not be null");
            }
            return new VoteBgDrawable(this);
        }


        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }
        public Builder setSlant(int slant) {
            this.slant = slant;
            return this;
        }

        public Builder setBounds(RectF bounds) {
            this.bounds = bounds;
            return this;
        }

        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }
    }
}

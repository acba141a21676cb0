/*
 * Gives a RelativeLayout a custom PkBgDrawable background. The constructor reads the styled
 * attributes once. Each time the view gets a non-zero size, and each time colors change after
 * layout, a new drawable is built over the padded area and set as the background. The field values
 * pass straight into the builder, so changing a field only takes effect at the next rebuild.
 */
package la.xinghui.hailuo.ui.game.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import la.xinghui.hailuo.R;

public class PKRelativelayout extends RelativeLayout {
    private int firstColor, secondColor;
    private int borderWidth;
    private int shapeType;
    private float cornerRadius;
    private float offset;
    private int orientation;
    private PkBgDrawable shapeDrawable;

    public PKRelativelayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKRelativelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Reads seven attributes by index, with blue as the default color and 0 for the shape,
     * orientation and dimensions. The dimensions are truncated to whole pixels.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PKRelativelayout);
        // attribute indices within R.styleable.PKRelativelayout
        shapeType = typedArray.getInt(5, 0);
        firstColor = typedArray.getColor(1, Color.BLUE);
        secondColor = typedArray.getColor(0, Color.BLUE);
        borderWidth = typedArray.getDimensionPixelOffset(3, 0);
        cornerRadius = typedArray.getDimensionPixelOffset(2, 0);
        orientation = typedArray.getInt(4, 0);
        offset = typedArray.getDimensionPixelOffset(6, 0);
        typedArray.recycle();
    }

    /**
     * The drawable covers the area inside the padding. For example, a width of 300 with 10 px
     * padding on each side gives left 10 and right 290.
     */
    private void rebuildBackground(int width, int height) {
        buildShape(getPaddingLeft(), width - getPaddingRight(), getPaddingTop(), height - getPaddingBottom());
        this.setBackground(shapeDrawable);
    }

    /**
     * When the padding exceeds the size, no drawable is built. The caller then sets whatever
     * shapeDrawable already holds, which is null before the first successful build.
     */
    private void buildShape(int left, int right, int top, int bottom) {
        if (right < left) {
            return;
        }
        if (bottom < top) {
            return;
        }
        RectF rectF = new RectF(left, top, right, bottom);
        PkBgDrawable.PkBgDrawableBuilder drawableBuilder = new PkBgDrawable.PkBgDrawableBuilder();
        drawableBuilder.setSide(shapeType);
        drawableBuilder.setBounds(rectF);
        // Fields map onto builder settings as written: borderWidth goes to slope, cornerRadius to
        // arc radius and offset to corner radius.
        drawableBuilder.setSlope(borderWidth);
        drawableBuilder.setStartColor(firstColor);
        drawableBuilder.setEndColor(secondColor);
        drawableBuilder.setArcRadius(cornerRadius);
        drawableBuilder.setOrientation(orientation);
        drawableBuilder.setCornerRadius(offset);
        shapeDrawable = drawableBuilder.build();
    }

    /**
     * set colors and re draw
     *
     * @param firstColor  new first color
     * @param secondColor new second color
     */
    public void setColors(int firstColor, int secondColor) {
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        // Before the first layout the size is 0, so only the colors are stored, and onSizeChanged
        // builds with them later.
        if (getWidth() > 0 && getHeight() > 0) {
            rebuildBackground(getWidth(), getHeight());
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height skips the rebuild and keeps the current background.
        if (w > 0 && h > 0) {
            rebuildBackground(w, h);
        }
    }
}

/*
 * Centres a button's text together with its compound icons on the left, the right or both sides.
 * Setting drawables records which sides hold icons and their total width, setIconPadding stores
 * the gap, and both request a new layout. Each layout measures the text and centres the
 * icon-plus-text block by setting side padding and a negative compound-drawable padding from that
 * width.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import la.xinghui.hailuo.R;

public class IconButton extends AppCompatButton {
    /**
     * Selects which padding branch onLayout takes. It is set only by
     * setCompoundDrawablesWithIntrinsicBounds or by the LEFT default.
     */
    protected IconPosition iconPosition;
    /**
     * Holds the sum of the intrinsic widths of the icons in use. When both sides are cleared it
     * keeps its previous value.
     */
    protected int iconWidth;
    protected int iconPadding;
    Rect textBounds = new Rect();

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public IconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    protected void initAttributes(AttributeSet attrs) {
        if (textBounds == null) {
            textBounds = new Rect();
        }
        // iconPosition has no initializer, so a value already set by the overridden drawable
        // setter before this point is kept. Otherwise LEFT is the default.
        if (iconPosition == null) {
            iconPosition = IconPosition.LEFT;
        }
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.IconButton);
        // Index 0 of the IconButton styleable is read as the icon padding in pixels. It falls back
        // to 0 when the attribute is absent.
        setIconPadding(ta.getDimensionPixelSize(0, 0));
        ta.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Paint textPaint = this.getPaint();
        String text = this.getText().toString();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        int textWidth = textBounds.width();
        // Example: text 100 px, one left icon 24 px and padding 8 give a body width of 132. With
        // icons on both sides the padding counts twice.
        int bodyWidth = textWidth + iconWidth + (iconPosition == IconPosition.LEFT_AND_RIGHT ? iconPadding * 2 : iconPadding);
        // This is the space on each side of the centred body. For a 300 px button with a 132 px
        // body it is 150 - 66 = 84.
        int offset = (int) (this.getWidth() / 2.0 - bodyWidth / 2.0);
        // With offset 84 and padding 8 this gives a drawable padding of -68.
        setCompoundDrawablePadding(-offset + iconPadding * 2);
        switch (iconPosition) {
            case NONE:
                this.setPadding(0, this.getPaddingTop(), 0, this.getPaddingBottom());
                break;
            case LEFT:
                this.setPadding(offset, this.getPaddingTop(), 0, this.getPaddingBottom());
                break;
            case RIGHT:
                this.setPadding(0, this.getPaddingTop(), offset, this.getPaddingBottom());
                break;
            case LEFT_AND_RIGHT:
                this.setPadding(offset, this.getPaddingTop(), offset, this.getPaddingBottom());
                break;
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        // Both icons count toward the width, and LEFT_AND_RIGHT makes onLayout pad both sides.
        if (left != null && right != null) {
            iconWidth = left.getIntrinsicWidth() + right.getIntrinsicWidth();
            iconPosition = IconPosition.LEFT_AND_RIGHT;
        } else if (left != null) {
            iconWidth = left.getIntrinsicWidth();
            iconPosition = IconPosition.LEFT;
        } else if (right != null) {
            iconWidth = right.getIntrinsicWidth();
            iconPosition = IconPosition.RIGHT;
        } else {
            iconPosition = IconPosition.NONE;
        }
        requestLayout();
    }

    public void setIconPadding(int iconPadding) {
        this.iconPadding = iconPadding;
        requestLayout();
    }

    private enum IconPosition {
        NONE, LEFT_AND_RIGHT, LEFT, RIGHT
    }
}

/*
 * Lays out children in a fixed number of equal-width columns, filling rows left to right.
 * Measuring gives each child the column width. It then adds the tallest child of each row, plus
 * vertical spacing, to the height. Layout recomputes the column width from the actual width and
 * places the children in row order using their measured heights. The column count and both
 * spacings come from XML attributes or the setters.
 */
package la.xinghui.hailuo.ui.view.viewgroup.widget;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import la.xinghui.hailuo.R;

public class FakerGridView extends ViewGroup {
    private int width;
    private int columns = 1;
    private int columnWidth;
    private int horizontalSpacing;
    private int verticalSpacing;

    public FakerGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    public FakerGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        Theme theme = context.getTheme();
        final TypedArray a = theme.obtainStyledAttributes(attrs,
                R.styleable.FakerGridView, defStyle, 0);
        final int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            // attribute indices within R.styleable.FakerGridView
            if (attr == 1) {
                columns = a.getInteger(attr, 1);
            } else if (attr == 0) {
                horizontalSpacing = a.getDimensionPixelOffset(attr, 0);
            } else if (attr == 2) {
                verticalSpacing = a.getDimensionPixelOffset(attr, 0);
            }
        }
        a.recycle();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // MarginLayoutParams are required because measureChildWithMargins in onMeasure casts each
        // child's layout params to that type.
        return new MarginLayoutParams(getContext(), attrs);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        width = getWidth();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        width = getWidth();
        // Example: width 1000, padding 20 on each side, 3 columns and 10 px spacing give (1000 -
        // 20 - 20 - 2 * 10) / 3 = 313.
        columnWidth = (width - getPaddingRight() - getPaddingLeft() - (columns - 1) * horizontalSpacing) / columns;
        int heightMax = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.layout(left, top, left + columnWidth, top + child.getMeasuredHeight());
            heightMax = Math.max(heightMax, child.getMeasuredHeight());
            // The last column ends a row: the next row starts at the left padding, lower by the
            // height of that row's tallest child plus the vertical spacing.
            if (i % columns == columns - 1) {
                left = getPaddingLeft();
                top += heightMax + verticalSpacing;
                heightMax = 0;
            } else {
                left += columnWidth + horizontalSpacing;
            }

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int childCount = getChildCount();
        int heightSum = 0;
        int heightMax = 0;
        int columnSpace = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // widthUsed is everything except one column, so the space left for the child is the column
        // width minus its margins. With the numbers above, columnSpace is 960 and widthUsed is
        // 647, leaving 1000 - 40 - 647 = 313.
        int widthUsed = columnSpace - (columnSpace - (columns - 1) * horizontalSpacing) / columns;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Children are measured against the column width.
            measureChildWithMargins(child, widthMeasureSpec, widthUsed, heightMeasureSpec, 0);
            heightMax = Math.max(heightMax, child.getMeasuredHeight());
            // The last child closes its row without trailing spacing. For example, five children
            // in 3 columns, with row maxima of 100 and 80 and 10 px spacing, sum to 110 + 80 =
            // 190.
            if (i == childCount - 1) {
                heightSum += heightMax;
            } else if (i % columns == columns - 1) {
                heightSum += heightMax + verticalSpacing;
                heightMax = 0;
            }
        }
        // getDefaultSize takes the spec size for AT_MOST and EXACTLY, and the suggested minimum
        // only when the spec is unspecified.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = View.MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = heightSum + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }
}

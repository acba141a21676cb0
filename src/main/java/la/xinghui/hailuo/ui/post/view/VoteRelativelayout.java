/*
 * Paints a slanted VoteBgDrawable behind its children and rebuilds it whenever the view size
 * changes. The bgType attribute picks the drawable's direction, and the drawable covers the area
 * inside the padding with a 17dp slant and 5dp corners.
 */
package la.xinghui.hailuo.ui.post.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.avoscloud.leanchatlib.utils.PixelUtils;

import la.xinghui.hailuo.R;

public class VoteRelativelayout extends RelativeLayout {
    private int bgType;
    private VoteBgDrawable background;

    public VoteRelativelayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteRelativelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VoteRelativelayout);
        // Index 0 is the first attribute of the VoteRelativelayout styleable; when it is absent
        // the value is 0, the drawable's direction 0.
        bgType = a.getInt(0, 0);
        a.recycle();
    }

    private void updateBackground(int width, int height) {
        // The rect is inset by the padding, e.g. width 300 with 10px padding on each side gives x
        // from 10 to 290.
        buildBackground(getPaddingLeft(), width - getPaddingRight(), getPaddingTop(), height - getPaddingBottom());
        setBackground(background);
    }


    private void buildBackground(int x1, int x2, int y1, int y2) {
        // If the padding exceeds the size, no drawable is built and setBackground gets the last
        // one built, or null before any valid size.
        if (x2 >= x1 && y2 >= y1) {
            RectF bounds = new RectF(x1, y1, x2, y2);
            VoteBgDrawable.Builder builder = new VoteBgDrawable.Builder();
            builder.setDirection(bgType);
            builder.setBounds(bounds);
            builder.setSlant(PixelUtils.dp2px(17));
            builder.setCornerRadius(PixelUtils.dp2px(5));
            background = builder.build();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            updateBackground(w, h);
        }
    }
}

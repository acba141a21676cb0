/*
 * Paints its own background with an AudioViewDrawable, rebuilt whenever the layout gets a new
 * positive width and height. The drawable's rectangle covers the area inside the padding. The
 * circle's center, radius, stroke and top offset are fixed dp values measured from the rectangle's
 * top-left corner.
 */
package la.xinghui.hailuo.ui.view.audioview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.PixelUtils;

public class AudioViewRelativeLayout extends RelativeLayout {
    private AudioViewDrawable drawable;

    public AudioViewRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AudioViewRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
    }

    private void updateBounds(int w,int h) {
        createDrawable(getPaddingLeft(),w - getPaddingRight(), getPaddingTop(),h - getPaddingBottom());
        setBackgroundDrawable(drawable);
    }

    /**
     * Returns early when the padding is larger than the size. updateBounds then sets the previous
     * drawable again, or null if none has been built yet.
     */
    private void createDrawable(int left,int right,int top,int bottom) {
        if(right < left || bottom < top) {
            return;
        }
        RectF rectF = new RectF(left,top,right,bottom);
        AudioViewDrawable.Builder builder = new AudioViewDrawable.Builder();
        builder.setRect(rectF);
        builder.setFillColor(getResources().getColor(R.color.btn_bg_color));
        builder.setStrokeWidth(PixelUtils.dp2px(1.2f));
        builder.setStrokeColor(getResources().getColor(R.color.app_line_color6));
        // With these values the circle spans from 0.5dp to 68.5dp below the rectangle's top, and
        // the fill starts at 18dp. So 17.5dp of the circle rises above the fill.
        builder.setOffsetY(PixelUtils.dp2px(18f));
        builder.setCenterX(rectF.left + PixelUtils.dp2px(77f));
        builder.setCenterY(rectF.top + PixelUtils.dp2px(34.5f));
        builder.setRadius(PixelUtils.dp2px(34f));
        drawable = builder.build();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(w > 0 && h >0) {
            updateBounds(w, h);
        }
    }
}

/*
 * Horizontal row that renders a player's GameLevel as stars. Up to six earned stars appear among
 * maxStar full and empty icons, while a higher count collapses into one star followed by a
 * multiplication sign and the number. Sizes and spacing come from XML attributes read once in the
 * constructor, and each setUserLevel call rebuilds the children from scratch.
 */
package la.xinghui.hailuo.ui.game.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.utils.PixelUtils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.game.GameLevel;

public class RateStarView extends LinearLayout {

    /**
     * Pixel sizes for the sign text, the count text, the gap between stars and the side of each
     * square star icon.
     */
    private int symbolTextSize;
    private int countTextSize;
    private int starSpacing;
    private int starSize;

    public RateStarView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RateStarView);
        // getIndexCount counts only the attributes actually set, so a field whose attribute is
        // absent keeps 0 rather than the fallback passed below.
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case 0:
                    symbolTextSize = ta.getDimensionPixelSize(attr, PixelUtils.sp2px(12));
                    break;
                case 1:
                    countTextSize = ta.getDimensionPixelSize(attr, PixelUtils.sp2px(14));
                    break;
                case 2:
                    starSpacing = ta.getDimensionPixelSize(attr, PixelUtils.dp2px(8));
                    break;
                case 3:
                    starSize = ta.getDimensionPixelSize(attr, PixelUtils.dp2px(15));
                default:
                    break;
            }
        }
        // Returns the TypedArray to the framework for reuse; it must not be read afterwards.
        ta.recycle();
    }

    public void setUserLevel(GameLevel gameLevel) {
        // Clearing first makes repeated calls replace the row instead of appending to it.
        removeAllViews();
        // Example: curStar 9 gives one full star, the sign and the text 9, with the star and the
        // count each 1 dp from the sign.
        if (gameLevel.curStar > 6) {
            Context context = getContext();
            ImageView starView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(starSize, starSize);
            starView.setImageResource(R.drawable.ic_star_full);
            params.rightMargin = PixelUtils.dp2px(1);
            addView(starView, params);
            TextView symbolTextView = new TextView(context);
            symbolTextView.setText("×");
            symbolTextView.setTextColor(context.getResources().getColor(R.color.black_666666));
            symbolTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, symbolTextSize);
            addView(symbolTextView);
            TextView countTextView = new TextView(context);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.leftMargin = PixelUtils.dp2px(1);
            countTextView.setText(String.valueOf(gameLevel.curStar));
            countTextView.setTextColor(context.getResources().getColor(R.color.black_666666));
            countTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize);
            addView(countTextView, params2);
        } else {
            // Example with maxStar 5 and curStar 3: five icons, the first three full and the last
            // two empty, each one after the first offset by starSpacing. If curStar exceeds
            // maxStar but not 6, all maxStar icons are full.
            for (int i = 0; i < gameLevel.maxStar; i++) {
                ImageView starView = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(starSize, starSize);
                if (i > 0) {
                    params.leftMargin = starSpacing;
                }
                if (i < gameLevel.curStar) {
                    starView.setImageResource(R.drawable.ic_star_full);
                } else {
                    starView.setImageResource(R.drawable.ic_star_empty);
                }
                addView(starView, params);
            }
        }
    }


}

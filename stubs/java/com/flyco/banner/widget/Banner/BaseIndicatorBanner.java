// Stand-in for the Flyco Banner library (com.flyco.banner), not served here: a small working
// replacement with only the members this app calls.
package com.flyco.banner.widget.Banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.banner.widget.Banner.base.BaseBanner;

/** A banner with a row of dots at the bottom, the current page's dot filled white. */
public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {
    private LinearLayout mLlIndicators;

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View onCreateIndicator() {
        float density = getResources().getDisplayMetrics().density;
        mLlIndicators = new LinearLayout(mContext);
        mLlIndicators.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (6 * density), (int) (6 * density));
            lp.leftMargin = i == 0 ? 0 : (int) (6 * density);
            mLlIndicators.addView(dot, lp);
        }
        return mLlIndicators;
    }

    @Override
    protected void setCurrentIndicator(int position) {
        for (int i = 0; i < mLlIndicators.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.parseColor("#88FFFFFF"));
            mLlIndicators.getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}

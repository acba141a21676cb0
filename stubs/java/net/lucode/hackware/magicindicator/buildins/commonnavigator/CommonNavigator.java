// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served here: a small working
// replacement with only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles from an adapter, with the adapter's indicator drawn over them. Told of the
 * pager's scrolling (through its MagicIndicator), it tells the titles being left and entered how
 * far along they are, marks the selected one, and moves the indicator.
 */
public class CommonNavigator extends FrameLayout {
    private final LinearLayout mTitleContainer;
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private int mCurrentIndex;
    private int mScrollPosition;
    private float mScrollOffset;

    public CommonNavigator(Context context) {
        super(context);
        // The titles sit in a plain row that never scrolls here, unlike MagicIndicator, whose
        // navigator puts them in a HorizontalScrollView (unless adjust mode is set) and scrolls
        // toward the current tab.
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTitleContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.setObserver(null);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.setObserver(this::rebuild);
        }
        rebuild();
    }

    private void rebuild() {
        mTitleContainer.removeAllViews();
        mTitles.clear();
        if (mIndicator != null) {
            removeView((View) mIndicator);
            mIndicator = null;
        }
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                mTitles.add(title);
                mTitleContainer.addView((View) title, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mCurrentIndex >= mTitles.size()) {
            mCurrentIndex = 0;
        }
        onPageSelected(mCurrentIndex);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mIndicator != null) {
            List<Rect> bounds = new ArrayList<>();
            for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
                View child = mTitleContainer.getChildAt(i);
                bounds.add(new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
            }
            mIndicator.onPositionDataProvide(bounds);
            mIndicator.onPageScrolled(mScrollPosition, mScrollOffset, 0);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        int count = mTitles.size();
        // Titles hear of leaving and entering only while the offset is above zero, and always with
        // leftToRight true, unlike MagicIndicator, which works out the swipe's direction and
        // passes it on.
        if (positionOffset > 0 && position + 1 < count) {
            mTitles.get(position).onLeave(position, count, positionOffset, true);
            mTitles.get(position + 1).onEnter(position + 1, count, positionOffset, true);
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        mCurrentIndex = position;
        int count = mTitles.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                mTitles.get(i).onSelected(i, count);
                mTitles.get(i).onEnter(i, count, 1f, false);
            } else {
                mTitles.get(i).onDeselected(i, count);
                mTitles.get(i).onLeave(i, count, 1f, false);
            }
        }
        // Here the indicator is sent onPageScrolled(position, 0, 0) on selection, whereas
        // MagicIndicator's navigator calls the indicator's own onPageSelected.
        if (mIndicator != null && position >= 0) {
            mScrollPosition = position;
            mScrollOffset = 0;
            mIndicator.onPageScrolled(position, 0, 0);
        }
    }
}

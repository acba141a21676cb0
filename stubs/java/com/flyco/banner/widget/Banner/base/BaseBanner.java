// Stand-in for the Flyco Banner library (com.flyco.banner), not served here: a small working
// replacement with only the members this app calls.
package com.flyco.banner.widget.Banner.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A paging banner: {@link #setSource(List)} gives the items, {@link #startScroll()} builds one page
 * per item from {@link #onCreateItemView(int)} and, when auto scroll is on and there is more than
 * one item, turns to the next page every few seconds (after the last page comes the first).
 * {@link #pauseScroll()} stops the turning and {@link #goOnScroll()} resumes it. A tap on a page
 * goes to the item click listener with the item's position.
 */
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {
    protected Context mContext;
    protected List<E> mDatas = new ArrayList<>();

    private final SwitchableViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (mDatas.size() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(next >= mDatas.size() ? 0 : next, next < mDatas.size());
            }
            mHandler.postDelayed(this, PERIOD_SECONDS * 1000L);
        }
    };
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private OnItemClickL mOnItemClickL;
    private static final long DELAY_SECONDS = 5;
    private static final long PERIOD_SECONDS = 5;
    private boolean mIsAutoScrollEnable = true;
    private boolean mIsIndicatorShow = true;
    private boolean mIsBarShowWhenLast = true;
    private View mIndicator;

    public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mViewPager = new SwitchableViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                onPageShown(position);
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /** The view for the item at position. */
    public abstract View onCreateItemView(int position);

    /** Builds the indicator shown over the pages, or returns null for none. */
    protected View onCreateIndicator() {
        return null;
    }

    /** Marks the indicator for the page at position. */
    protected void setCurrentIndicator(int position) {
    }

    /** Whether the pager should wrap round from the last page to the first when dragged; not here. */
    public boolean isLoopViewPager() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public T setSource(List<E> list) {
        mDatas = list == null ? new ArrayList<>() : list;
        return (T) this;
    }

    /** Whether the pages turn by themselves. */
    @SuppressWarnings("unchecked")
    public T setAutoScrollEnable(boolean isAutoScrollEnable) {
        mIsAutoScrollEnable = isAutoScrollEnable;
        return (T) this;
    }

    /** Whether the page indicator is shown. */
    @SuppressWarnings("unchecked")
    public T setIndicatorShow(boolean isIndicatorShow) {
        mIsIndicatorShow = isIndicatorShow;
        return (T) this;
    }

    /** Whether the indicator stays shown on the last page. */
    @SuppressWarnings("unchecked")
    public T setBarShowWhenLast(boolean isBarShowWhenLast) {
        mIsBarShowWhenLast = isBarShowWhenLast;
        return (T) this;
    }

    /** Whether the user may swipe between pages. */
    public void setEnableScroll(boolean enableScroll) {
        mViewPager.mEnabled = enableScroll;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        mOnItemClickL = onItemClickL;
    }

    /** Builds the pages and the indicator from the source, then starts turning the pages. */
    public void startScroll() {
        if (mDatas.isEmpty()) {
            return;
        }
        mViewPager.setAdapter(new InnerBannerAdapter());
        mViewPager.setCurrentItem(0, false);
        if (mIndicator != null) {
            removeView(mIndicator);
        }
        mIndicator = mIsIndicatorShow ? onCreateIndicator() : null;
        if (mIndicator != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            lp.addRule(CENTER_HORIZONTAL);
            lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
            addView(mIndicator, lp);
        }
        onPageShown(0);
        goOnScroll();
    }

    /** Called once the banner is laid out with its source set: builds the pages and starts them turning. */
    public void onLayoutReady() {
        startScroll();
    }

    /** Stops the pages turning. */
    public void pauseScroll() {
        mHandler.removeCallbacks(mScrollTask);
    }

    /** Turns the pages again, if auto scroll is on and there is more than one page. */
    public void goOnScroll() {
        pauseScroll();
        if (mIsAutoScrollEnable && mDatas.size() > 1 && mViewPager.getAdapter() != null) {
            mHandler.postDelayed(mScrollTask, DELAY_SECONDS * 1000L);
        }
    }

    private void onPageShown(int position) {
        if (mIndicator != null) {
            setCurrentIndicator(position);
            boolean last = position == mDatas.size() - 1;
            mIndicator.setVisibility(mIsIndicatorShow && (mIsBarShowWhenLast || !last) ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pauseScroll();
    }

    public interface OnItemClickL {
        void onItemClick(int position);
    }

    private class InnerBannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = onCreateItemView(position);
            view.setOnClickListener(v -> {
                if (mOnItemClickL != null) {
                    mOnItemClickL.onItemClick(position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    private static class SwitchableViewPager extends ViewPager {
        boolean mEnabled = true;

        SwitchableViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return mEnabled && super.onInterceptTouchEvent(ev);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return mEnabled && super.onTouchEvent(ev);
        }
    }
}

/*
 * Lays out a header just above a content child and shifts both down by a pull offset driven from
 * dispatchTouchEvent. A small status machine (INIT, PREPARE, LOADING, COMPLETE) decides on release
 * whether to start a refresh or spring back. Every position change goes through moveTo, which
 * moves the children, tells a PtrUIHandler header, and resets the status once the offset is back
 * at zero with no finger down; animateOffsetTo feeds moveTo from a ValueAnimator. Load-more state
 * (loadingMore, loadMoreFailed, hasMore) is drawn into a footer by updateLoadMoreView and set off
 * by a RecyclerView scroll listener or a footer tap.
 */
package la.xinghui.ptr_lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import la.xinghui.ptr_lib.loadmore.DefaultLoadMoreViewFactory;
import la.xinghui.ptr_lib.loadmore.LoadMoreViewFactory;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;
import la.xinghui.ptr_lib.util.DensityUtils;

/**
 * Pull-to-refresh container. Its content (the children from the layout) is pulled down under an
 * optional header; releasing past the header height starts a refresh, which calls the
 * PtrHandler and lasts until refreshComplete(). With load-more enabled, the first RecyclerView in
 * the content shows a footer in its RecyclerAdapterWithHF and reaching the list end calls the
 * LoadMoreHandler, until loadMoreComplete/loadMoreFail.
 */
public class PtrFrameLayout extends ViewGroup {
    /**
     * INIT is idle, PREPARE covers a pull not yet released, LOADING lasts until refreshComplete,
     * and COMPLETE holds until the offset returns to 0 and onReachedTop sets INIT again.
     */
    static final byte PTR_STATUS_INIT = 1;
    static final byte PTR_STATUS_PREPARE = 2;
    static final byte PTR_STATUS_LOADING = 3;
    static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * Finger travel is divided by this, so a 34px drag moves the content round(34 / 1.7) = 20px.
     */
    private static final float RESISTANCE = 1.7f;
    /**
     * Animation lengths in milliseconds: one for settling at the refresh position, one for closing
     * back to 0.
     */
    private static final int DURATION_TO_REFRESH = 200;
    private static final int DURATION_CLOSE = 300;

    /**
     * Kept at child index 0 and skipped by getContentView and findRecyclerView, so it is never
     * taken for the content.
     */
    private View headerView;
    private PtrHandler ptrHandler;
    private byte status = PTR_STATUS_INIT;
    /** How far the content is pulled down, in pixels. */
    private int currentOffset;
    /**
     * Set in onMeasure, margins included; it stays 0 before the first measure, and
     * getRefreshOffset then falls back to 60dp.
     */
    private int headerHeight;
    private boolean pullToRefresh = true;
    private boolean keepHeaderWhenRefresh = true;
    private boolean enabledNextPtrAtOnce;
    private boolean disableWhenHorizontalMove;
    /**
     * Set by autoRefresh and cleared whenever the status goes back to INIT.
     */
    private boolean autoRefreshing;
    /**
     * The only animation that counts; its listeners compare against this field, so callbacks from
     * an animation already replaced or cancelled are ignored.
     */
    private ValueAnimator animator;

    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The y of the previous event, so each move adds only its own delta to the offset.
     */
    private float lastY;
    private boolean underTouch;
    private boolean directionDecided;
    private boolean horizontalMove;
    /**
     * Set on ACTION_DOWN when a refresh has just completed and enabledNextPtrAtOnce is off; the
     * whole gesture then goes straight to the children.
     */
    private boolean ignoreGesture;
    /**
     * True while this gesture moves the offset instead of scrolling the children.
     */
    private boolean pulling;
    /**
     * Makes sure the children get at most one synthetic cancel per pull, and tells the code to
     * send them a fresh DOWN if the gesture is handed back to them.
     */
    private boolean cancelSent;

    /**
     * Off by default; the footer and the LoadMoreHandler stay unused until
     * setLoadMoreEnable(true).
     */
    private boolean loadMoreEnable;
    private boolean autoLoadMoreEnable = true;
    /**
     * The footer reads these flags in priority order: loading, then failed, then hasMore, else the
     * no-more state.
     */
    private boolean loadingMore;
    private boolean hasMore = true;
    private boolean loadMoreFailed;
    private String noMoreText;
    private LoadMoreHandler loadMoreHandler;
    private LoadMoreViewFactory loadMoreViewFactory;
    private LoadMoreViewFactory.LoadMoreView loadMoreView;
    /**
     * The list that currently holds loadMoreScrollListener, tracked so the listener can move if a
     * different list is found later.
     */
    private RecyclerView loadMoreRecyclerView;
    private RecyclerAdapterWithHF footerAdapter;

    /**
     * onScrolled checks only on forward scrolls. The idle state also checks, so an end reached
     * when a fling settles is still caught.
     */
    private final RecyclerView.OnScrollListener loadMoreScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 || dx > 0) {
                checkLoadMore(recyclerView);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkLoadMore(recyclerView);
            }
        }
    };

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The platform's scaled touch slop: the distance a finger must move before the gesture's
        // direction is fixed.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Called when the list end is reached, or the footer is tapped, while more pages exist. */
    public interface LoadMoreHandler {
        void loadMore();
    }

    // ------------------------------------------------------------------ setup

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    /**
     * Replaces the header shown above the content. A header implementing PtrUIHandler follows the
     * pull.
     */
    public void setHeaderView(View header) {
        // Setting the same header again keeps it in place; a different one replaces the old child.
        if (headerView != null && headerView != header) {
            removeView(headerView);
        }
        headerView = header;
        if (header == null) {
            return;
        }
        // A header that is already a child is not added twice. A missing LayoutParams becomes
        // MarginLayoutParams, because onMeasure and onLayout cast every child's params to that
        // type.
        if (header.getParent() != this) {
            ViewGroup.LayoutParams params = header.getLayoutParams();
            if (params == null) {
                params = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            // Index 0 makes the header draw first, so the content paints over it.
            addView(header, 0, params);
        }
        // Puts a PtrUIHandler header into its idle look as soon as it is attached.
        if (header instanceof PtrUIHandler) {
            ((PtrUIHandler) header).onUIReset(this);
        }
    }

    /** When false a pull gesture no longer starts a refresh; autoRefresh still does. */
    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    /** A mostly horizontal drag is left to the children, e.g. a pager around the list. */
    public void disableWhenHorizontalMove(boolean disable) {
        this.disableWhenHorizontalMove = disable;
    }

    /** Whether the header stays in view while refreshing (the default) or goes back at once. */
    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        this.keepHeaderWhenRefresh = keepOrNot;
    }

    /** Lets a new pull start while the header is still going back after a refresh. */
    public void setEnabledNextPtrAtOnce(boolean enable) {
        this.enabledNextPtrAtOnce = enable;
    }

    // ------------------------------------------------------------------ refresh

    public void autoRefresh() {
        autoRefresh(false);
    }

    /**
     * Starts a refresh as if pulled. atOnce shows the header without animating. Ignored unless the
     * frame is idle.
     */
    public void autoRefresh(boolean atOnce) {
        // Only an idle frame starts: a second call during a pull, a refresh or the close animation
        // does nothing.
        if (status != PTR_STATUS_INIT) {
            return;
        }
        // The header gets the prepare callback before startRefresh sends begin, the same order a
        // manual pull produces.
        autoRefreshing = true;
        status = PTR_STATUS_PREPARE;
        notifyRefreshPrepare();
        startRefresh(atOnce);
    }

    /** As autoRefresh(atOnce), started after delay milliseconds. */
    public void autoRefresh(final boolean atOnce, int delay) {
        // The status is checked when the runnable runs, not when it is posted, so a refresh
        // already running by then makes this a no-op.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                autoRefresh(atOnce);
            }
        }, delay);
    }

    public boolean isAutoRefresh() {
        return autoRefreshing;
    }

    /** True while neither a refresh nor a load-more is running. */
    public boolean isIdle() {
        // Both kinds of loading must be finished for this to be true.
        return status == PTR_STATUS_INIT && !loadingMore;
    }

    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    /** Ends the running refresh; the header goes back once the finger is up. */
    public void refreshComplete() {
        // Acts only during LOADING, so repeated or stray calls do nothing.
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        if (headerView instanceof PtrUIHandler) {
            ((PtrUIHandler) headerView).onUIRefreshComplete(this);
        }
        // While a finger is down, the offset stays where it is; ACTION_UP then reaches onRelease,
        // whose COMPLETE branch closes the header.
        if (!underTouch) {
            animateOffsetTo(0, DURATION_CLOSE);
        }
    }

    private void startRefresh(boolean atOnce) {
        status = PTR_STATUS_LOADING;
        // With keepHeaderWhenRefresh off the content goes back to 0 while the status stays
        // LOADING, since onReachedTop resets only PREPARE and COMPLETE.
        int target = keepHeaderWhenRefresh ? getRefreshOffset() : 0;
        if (atOnce) {
            // A running animation would otherwise keep calling moveTo and override the jump.
            cancelAnimation();
            moveTo(target);
        } else {
            animateOffsetTo(target, DURATION_TO_REFRESH);
        }
        if (headerView instanceof PtrUIHandler) {
            ((PtrUIHandler) headerView).onUIRefreshBegin(this);
        }
        // The handler runs after the status is already LOADING, so it is accepted even if it calls
        // refreshComplete from inside onRefreshBegin.
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    private void notifyRefreshPrepare() {
        if (headerView instanceof PtrUIHandler) {
            ((PtrUIHandler) headerView).onUIRefreshPrepare(this);
        }
    }

    private void onReachedTop() {
        // LOADING is left alone, which lets a refresh keep running with its header hidden at
        // offset 0.
        if (status == PTR_STATUS_PREPARE || status == PTR_STATUS_COMPLETE) {
            status = PTR_STATUS_INIT;
            autoRefreshing = false;
            if (headerView instanceof PtrUIHandler) {
                ((PtrUIHandler) headerView).onUIReset(this);
            }
        }
    }

    /** The pull distance at which a release starts a refresh: the header height. */
    private int getRefreshOffset() {
        // Before the first measure headerHeight is 0, so the threshold is 60dp (180px at 3x
        // density).
        return headerHeight > 0 ? headerHeight : DensityUtils.dp2px(60);
    }

    /**
     * Returns the first child that is not the header, or null when only the header exists;
     * dispatchTouchEvent then passes every event straight through.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    /**
     * A PtrHandler's own check replaces the default static one; with no handler the default
     * decides whether the content is at its top.
     */
    private boolean canStartPull() {
        if (!pullToRefresh || !isEnabled()) {
            return false;
        }
        View content = getContentView();
        if (ptrHandler != null) {
            return ptrHandler.checkCanDoRefresh(this, content, headerView);
        }
        return PtrHandler.checkContentCanBePulledDown(this, content, headerView);
    }

    // ------------------------------------------------------------------ moving

    private void moveTo(int offset) {
        // The content is never pushed above its resting place, so a negative target becomes 0.
        if (offset < 0) {
            offset = 0;
        }
        // offsetTopAndBottom is relative, so only the difference is applied. currentOffset must
        // match the real shift because onLayout positions the children from it too.
        int delta = offset - currentOffset;
        if (delta == 0) {
            return;
        }
        currentOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        invalidate();
        if (headerView instanceof PtrUIHandler) {
            ((PtrUIHandler) headerView).onUIPositionChange(this, underTouch, currentOffset, getRefreshOffset());
        }
        // Reaching 0 with the finger down does not reset; ACTION_UP handles that case once the
        // finger lifts.
        if (currentOffset == 0 && !underTouch) {
            onReachedTop();
        }
    }

    /**
     * The field is cleared before cancel so that the end callback cancel fires sees a different
     * animator and skips onReachedTop.
     */
    private void cancelAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    private void animateOffsetTo(int target, int duration) {
        cancelAnimation();
        // No animation is needed when the offset is already there, but reaching 0 still resets a
        // PREPARE or COMPLETE status.
        if (currentOffset == target) {
            if (target == 0) {
                onReachedTop();
            }
            return;
        }
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(currentOffset, target);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Updates from an animation that has been replaced or cancelled are dropped, so
                // two animations never fight over the offset.
                if (animator == valueAnimator) {
                    moveTo((Integer) animation.getAnimatedValue());
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the current animation clears the field and may reset the status on ending
                // at 0.
                if (animator == valueAnimator) {
                    animator = null;
                    if (currentOffset == 0) {
                        onReachedTop();
                    }
                }
            }
        });
        animator = valueAnimator;
        valueAnimator.start();
    }

    /**
     * With a 180px refresh offset, releasing a PREPARE pull at 200 starts the refresh and
     * releasing at 120 closes. A pull made during LOADING settles back at the refresh position,
     * and any other status closes.
     */
    private void onRelease() {
        if (status == PTR_STATUS_PREPARE) {
            if (currentOffset >= getRefreshOffset()) {
                startRefresh(false);
            } else {
                animateOffsetTo(0, DURATION_CLOSE);
            }
        } else if (status == PTR_STATUS_LOADING) {
            animateOffsetTo(keepHeaderWhenRefresh ? getRefreshOffset() : 0, DURATION_TO_REFRESH);
        } else {
            animateOffsetTo(0, DURATION_CLOSE);
        }
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A disabled frame, or one with only a header, takes no part in the gesture.
        if (!isEnabled() || getContentView() == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            // Returning true for the down keeps the rest of the gesture coming here even if no
            // child takes it; every gesture flag is reset first.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                underTouch = true;
                directionDecided = false;
                horizontalMove = false;
                pulling = false;
                cancelSent = false;
                // While the header is still going back after a refresh, a new pull waits for the
                // next gesture unless enabledNextPtrAtOnce is set.
                ignoreGesture = status == PTR_STATUS_COMPLETE && !enabledNextPtrAtOnce;
                // Grabbing the header while it animates stops it and carries on the pull from the
                // current offset. A COMPLETE status is turned into a fresh PREPARE via reset, so
                // the header shows its pull look again.
                if (!ignoreGesture && currentOffset > 0 && animator != null) {
                    cancelAnimation();
                    if (status == PTR_STATUS_COMPLETE) {
                        status = PTR_STATUS_INIT;
                        autoRefreshing = false;
                        if (headerView instanceof PtrUIHandler) {
                            ((PtrUIHandler) headerView).onUIReset(this);
                        }
                        status = PTR_STATUS_PREPARE;
                        notifyRefreshPrepare();
                    }
                    pulling = true;
                }
                // The children still get the down, so taps and scrolls work when no pull follows.
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                float y = ev.getY();
                if (!directionDecided) {
                    float adx = Math.abs(x - downX);
                    float ady = Math.abs(y - downY);
                    // With a slop of 24px, a move of (30, 10) is fixed as horizontal; it is handed
                    // to the children only if disableWhenHorizontalMove is set and no pull is
                    // already going on.
                    if (adx > touchSlop || ady > touchSlop) {
                        directionDecided = true;
                        horizontalMove = disableWhenHorizontalMove && adx > ady && !pulling;
                    }
                }
                if (ignoreGesture || horizontalMove) {
                    return super.dispatchTouchEvent(ev);
                }
                if (!pulling) {
                    // Undecided or upward moves go to the children. lastY follows them, so a later
                    // pull starts its delta from the current point instead of the down point.
                    if (!directionDecided || y - downY <= 0) {
                        lastY = y;
                        return super.dispatchTouchEvent(ev);
                    }
                    // At offset 0 a pull starts only if canStartPull agrees; with the header
                    // already showing, for example during a refresh, the pull resumes without that
                    // check.
                    if (currentOffset == 0 && !canStartPull()) {
                        lastY = y;
                        return super.dispatchTouchEvent(ev);
                    }
                    pulling = true;
                    lastY = y;
                    // During LOADING the status stays as it is, so dragging a refreshing header
                    // only moves it.
                    if (status == PTR_STATUS_INIT) {
                        status = PTR_STATUS_PREPARE;
                        notifyRefreshPrepare();
                    }
                }
                float dy = y - lastY;
                lastY = y;
                // An upward move at offset 0 ends the pull; a PREPARE status returns to INIT.
                if (dy < 0 && currentOffset == 0) {
                    // Pushed back to the top: the rest of the gesture scrolls the content.
                    pulling = false;
                    if (status == PTR_STATUS_PREPARE) {
                        status = PTR_STATUS_INIT;
                        if (headerView instanceof PtrUIHandler) {
                            ((PtrUIHandler) headerView).onUIReset(this);
                        }
                    }
                    // The children were cancelled earlier in this gesture, so a synthetic DOWN
                    // built from this event starts them on a new one before the move arrives.
                    if (cancelSent) {
                        cancelSent = false;
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        super.dispatchTouchEvent(down);
                        down.recycle();
                    }
                    return super.dispatchTouchEvent(ev);
                }
                // moveTo clamps below 0: a dy of -10 at offset 4 gives round(-5.88) = -6, so the
                // offset becomes 0.
                moveTo(currentOffset + Math.round(dy / RESISTANCE));
                // The children are cancelled once, so anything they were doing with this gesture
                // stops while the frame pulls.
                sendCancelToChildren(ev);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared before onRelease, so moveTo can reset the status when the animation
                // reaches 0.
                underTouch = false;
                if (currentOffset > 0) {
                    onRelease();
                    // The up of a pull is kept from the children, who get a cancel instead, or
                    // nothing more if one was already sent.
                    if (pulling) {
                        sendCancelToChildren(ev);
                        return true;
                    }
                } else if (status == PTR_STATUS_PREPARE || status == PTR_STATUS_COMPLETE) {
                    onReachedTop();
                }
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * super.dispatchTouchEvent hands the copy to the children without going back through this
     * class's pull handling.
     */
    private void sendCancelToChildren(MotionEvent ev) {
        if (cancelSent) {
            return;
        }
        cancelSent = true;
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    // ------------------------------------------------------------------ load more

    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        this.loadMoreHandler = loadMoreHandler;
    }

    /**
     * The old footer is taken off the adapter and the view dropped, so the next attach builds a
     * new one from the new factory.
     */
    public void setLoadMoreViewFactory(LoadMoreViewFactory factory) {
        this.loadMoreViewFactory = factory;
        if (loadMoreView != null && footerAdapter != null) {
            footerAdapter.setLoadMoreView(null);
        }
        loadMoreView = null;
        updateLoadMoreView();
    }

    /** Reaching the list end loads the next page (the default); when false only a footer tap does. */
    public void setAutoLoadMoreEnable(boolean enable) {
        this.autoLoadMoreEnable = enable;
    }

    /** Shows or removes the load-more footer; while off, the LoadMoreHandler is not called. */
    public void setLoadMoreEnable(boolean enable) {
        // Clearing loadingMore also stops an already posted startLoadMore runnable from calling
        // the handler. The scroll listener stays attached, but checkLoadMore returns at once.
        if (!enable) {
            loadMoreEnable = false;
            loadingMore = false;
            if (footerAdapter != null) {
                footerAdapter.setLoadMoreView(null);
            }
            return;
        }
        // Only a switch from off to on resets the page state; enabling again while already on
        // keeps hasMore and the failed flag.
        if (!loadMoreEnable) {
            loadMoreEnable = true;
            hasMore = true;
            loadMoreFailed = false;
            noMoreText = null;
        }
        updateLoadMoreView();
    }

    public void disableLoadMore() {
        setLoadMoreEnable(false);
    }

    /** Ends a page load; hasMore says whether further pages may be asked for. */
    public void loadMoreComplete(boolean hasMore) {
        loadMoreCompleteWithEmptyText(hasMore, null);
    }

    /** As loadMoreComplete; when there are no more pages the footer shows text. */
    public void loadMoreCompleteWithEmptyText(boolean hasMore, String text) {
        loadingMore = false;
        loadMoreFailed = false;
        this.hasMore = hasMore;
        // A null text is passed on to showNoMore as is, which is what loadMoreComplete does.
        this.noMoreText = text;
        updateLoadMoreView();
    }

    /** Ends a page load that failed; the footer offers a retry. */
    public void loadMoreFail() {
        loadingMore = false;
        // hasMore is kept, and the failed flag stops automatic loading until a footer tap retries.
        loadMoreFailed = true;
        updateLoadMoreView();
    }

    private void updateLoadMoreView() {
        if (!loadMoreEnable) {
            return;
        }
        // The list may have got its adapter only after load-more was enabled.
        attachLoadMore();
        if (loadMoreView == null) {
            return;
        }
        if (loadingMore) {
            loadMoreView.showLoading();
        } else if (loadMoreFailed) {
            loadMoreView.showFail();
        } else if (hasMore) {
            loadMoreView.showNormal();
        } else {
            loadMoreView.showNoMore(noMoreText);
        }
    }

    private void attachLoadMore() {
        // The search is depth-first through the children, skipping the header, and the first
        // RecyclerView found wins.
        RecyclerView recyclerView = findRecyclerView(this);
        if (recyclerView == null) {
            return;
        }
        // A different list than before gets the scroll listener, and the old list loses it.
        if (recyclerView != loadMoreRecyclerView) {
            if (loadMoreRecyclerView != null) {
                loadMoreRecyclerView.removeOnScrollListener(loadMoreScrollListener);
            }
            loadMoreRecyclerView = recyclerView;
            recyclerView.addOnScrollListener(loadMoreScrollListener);
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Only a RecyclerAdapterWithHF can hold the footer. With any other adapter footerAdapter
        // becomes null and no footer is shown, though the scroll listener stays on the list.
        RecyclerAdapterWithHF hfAdapter = adapter instanceof RecyclerAdapterWithHF ? (RecyclerAdapterWithHF) adapter : null;
        // A footer left on a previous adapter is removed from it first.
        if (hfAdapter != footerAdapter && footerAdapter != null) {
            footerAdapter.setLoadMoreView(null);
        }
        footerAdapter = hfAdapter;
        if (hfAdapter == null) {
            return;
        }
        // The footer view is built once and reused when the list changes adapters. Its click rule
        // loads again after a failure, or when more pages exist and nothing is loading.
        if (loadMoreView == null) {
            LoadMoreViewFactory factory = loadMoreViewFactory != null ? loadMoreViewFactory : new DefaultLoadMoreViewFactory();
            loadMoreView = factory.create(getContext());
            loadMoreView.getView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadMoreEnable && !loadingMore && (loadMoreFailed || hasMore)) {
                        startLoadMore();
                    }
                }
            });
        }
        hfAdapter.setLoadMoreView(loadMoreView.getView());
    }

    private RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child == headerView) {
                    continue;
                }
                RecyclerView found = findRecyclerView(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void checkLoadMore(RecyclerView recyclerView) {
        // Automatic loading waits while a load runs, after a failure until a tap, and once hasMore
        // is false.
        if (!loadMoreEnable || !autoLoadMoreEnable || loadingMore || loadMoreFailed || !hasMore) {
            return;
        }
        // A swapped adapter is noticed here, and the footer is attached to the new one before the
        // end check.
        if (recyclerView.getAdapter() != footerAdapter) {
            updateLoadMoreView();
        }
        if (isAtListEnd(recyclerView)) {
            startLoadMore();
        }
    }

    /**
     * With 20 items, last is 19: a linear list counts as at its end once item 19 is visible, a
     * staggered grid once any span shows it, and any other manager once the list cannot scroll
     * further down.
     */
    private static boolean isAtListEnd(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        int last = adapter.getItemCount() - 1;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= last;
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            for (int position : positions) {
                if (position >= last) {
                    return true;
                }
            }
            return false;
        }
        return !recyclerView.canScrollVertically(1);
    }

    private void startLoadMore() {
        // Set before anything else, so further scroll callbacks return early and the footer shows
        // its loading state.
        loadingMore = true;
        loadMoreFailed = false;
        updateLoadMoreView();
        // Posted so that the handler may change the adapter outside a scroll callback.
        post(new Runnable() {
            @Override
            public void run() {
                // Checked again when the runnable runs, because a disable or completion in between
                // cancels the call.
                if (loadingMore && loadMoreHandler != null) {
                    loadMoreHandler.loadMore();
                }
            }
        });
    }

    // ------------------------------------------------------------------ layout

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Moving the header to index 0 makes it draw before, and so under, the content.
        if (headerView != null && indexOfChild(headerView) > 0) {
            // Keeps the header drawn under the content.
            removeView(headerView);
            addView(headerView, 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A running animation would otherwise keep moving children of a view no longer on screen.
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header counts toward the width but not the height, so the frame is sized by its
        // content and the header hangs above it.
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            maxWidth = Math.max(maxWidth, childWidth);
            if (child == headerView) {
                // Margins are included, so the refresh threshold is the header's full outer
                // height.
                headerHeight = childHeight;
            } else {
                maxHeight = Math.max(maxHeight, childHeight);
            }
        }
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(maxWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
        // match_parent children are measured again against the final size.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || child == headerView) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // The first pass measured match_parent children against the parent's spec; measuring
            // again fits them to the size just settled, for example exactly 1000px in a 1000px
            // frame with no padding or margins.
            if (lp.width == LayoutParams.MATCH_PARENT || lp.height == LayoutParams.MATCH_PARENT) {
                int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin;
                int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin;
                int childWidthSpec = lp.width == LayoutParams.MATCH_PARENT
                        ? MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY)
                        : getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
                int childHeightSpec = lp.height == LayoutParams.MATCH_PARENT
                        ? MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY)
                        : getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top;
            if (child == headerView) {
                // The header sits headerHeight above the content: with a 180px header, offset 0
                // puts its top at -180, hidden, and offset 180 puts it at 0, fully shown.
                top = paddingTop + lp.topMargin + currentOffset - headerHeight;
            } else {
                top = paddingTop + lp.topMargin + currentOffset;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Accepting only MarginLayoutParams keeps the casts in onMeasure and onLayout valid; other
        // params are converted by generateLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the frame.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}

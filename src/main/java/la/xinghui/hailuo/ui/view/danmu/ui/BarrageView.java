package la.xinghui.hailuo.ui.view.danmu.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.avoscloud.leanchatlib.utils.PixelUtils;

import java.util.LinkedList;
import java.util.Random;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.notice.adapter.BarrageAdapter;
import la.xinghui.hailuo.ui.view.typed.TypedItem;

/**
 * Barrage area: every item view its adapter binds crosses the view from the right edge to the
 * left on one of the option's lines, in turn. A view that has crossed is taken off and kept for
 * reuse by items of the same type. The options set the pace (interval), speed, line count and
 * whether the items loop.
 */
public class BarrageView extends FrameLayout implements DanmuItemProvider {

    /**
     * Settings of a barrage view: type 1 scrolls from right to left (the only kind drawn),
     * interval paces the items (the adapter waits 20 × interval ms between two), the speed range
     * is in dp per second (a minimum of 0 or less means always the maximum), lines is the number
     * of rows, and loop replays the items for as long as the view lives.
     */
    public static class Options {
        long interval = 50L;
        int maxSpeed = 200;
        int minSpeed = 0;
        int lines = 1;
        boolean loop;

        public Options setType(int type) {
            return this;
        }

        public Options setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public Options setSpeedRange(int maxSpeed, int minSpeed) {
            this.maxSpeed = maxSpeed;
            this.minSpeed = minSpeed;
            return this;
        }

        public Options setLines(int lines) {
            this.lines = Math.max(1, lines);
            return this;
        }

        public Options setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }
    }

    private Options options = new Options();
    private final SparseArray<LinkedList<View>> cachedViews = new SparseArray<>();
    private final LinkedList<Animator> runningAnimators = new LinkedList<>();
    private final Random random = new Random();
    private int nextLine;

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(true);
    }

    public void setOptions(Options options) {
        this.options = options == null ? new Options() : options;
    }

    /**
     * Hands this view to the adapter as the place its items are shown.
     */
    public void setAdapter(BarrageAdapter<?> adapter) {
        adapter.setDanmuView(this);
    }

    @Override
    public View getItemView(int itemType) {
        LinkedList<View> views = cachedViews.get(itemType);
        return views == null || views.isEmpty() ? null : views.removeFirst();
    }

    /**
     * Called with each freshly bound item view: puts it on the next line and lets it cross.
     */
    @Override
    public void recycleItemView(View itemView) {
        if (itemView.getParent() == this) {
            return;
        }
        if (itemView.getParent() instanceof ViewGroup) {
            ((ViewGroup) itemView.getParent()).removeView(itemView);
        }
        int lineHeight = getHeight() / options.lines;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = lineHeight * nextLine;
        nextLine = (nextLine + 1) % options.lines;
        itemView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int itemWidth = itemView.getMeasuredWidth();
        addView(itemView, params);

        int distance = getWidth() + itemWidth;
        float speed = PixelUtils.dp2px(pickSpeed());
        long duration = speed <= 0 ? 0 : (long) (distance / speed * 1000);
        ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, View.TRANSLATION_X, getWidth(), -itemWidth);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                runningAnimators.remove(animation);
                removeView(itemView);
                itemView.setTranslationX(0);
                cache(itemView);
            }
        });
        runningAnimators.add(animator);
        animator.start();
    }

    private int pickSpeed() {
        if (options.minSpeed <= 0 || options.minSpeed >= options.maxSpeed) {
            return options.maxSpeed;
        }
        return options.minSpeed + random.nextInt(options.maxSpeed - options.minSpeed + 1);
    }

    /**
     * Keeps a finished view under the type of the item it last showed.
     */
    private void cache(View itemView) {
        Object tag = itemView.getTag(R.id.item_tag_key);
        int type = 0;
        if (tag instanceof BarrageAdapter.ViewHolder && ((BarrageAdapter.ViewHolder<?>) tag).data instanceof TypedItem) {
            type = ((TypedItem) ((BarrageAdapter.ViewHolder<?>) tag).data).getType();
        }
        LinkedList<View> views = cachedViews.get(type);
        if (views == null) {
            views = new LinkedList<>();
            cachedViews.put(type, views);
        }
        views.add(itemView);
    }

    @Override
    public long getInterval() {
        return options.interval;
    }

    @Override
    public int getRepeat() {
        return options.loop ? -1 : 1;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).animate().cancel();
        }
        while (!runningAnimators.isEmpty()) {
            runningAnimators.removeFirst().cancel();
        }
        removeAllViews();
        cachedViews.clear();
    }
}

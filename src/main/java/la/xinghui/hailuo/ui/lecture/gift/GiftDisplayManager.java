/*
 * Assigns queued gift models to a fixed pool of GiftFrameLayout frames. showGift puts a model into
 * the GiftQueue and calls dispatch, which takes the first frame that is neither playing nor
 * assigned and hands it to playNext. playNext polls one model, marks the frame as assigned and
 * starts its animation. When that animation ends, it frees the frame and, if gifts remain, polls
 * again into the same frame.
 */
package la.xinghui.hailuo.ui.lecture.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 礼物显示管理器
 * 用于分配管理GiftFrameLayout布局
 */
public class GiftDisplayManager {
    /**
     * Kept in insertion order. findIdleFrame returns the first frame that is not playing
     * and not already assigned a gift.
     */
    List<GiftFrameLayout> frameList = new ArrayList<>();

    /**
     * Frames that have been handed a model but may not yet report isPlaying(). The playing flag
     * only turns true once the first animator starts, so without this set two dispatch calls in a
     * row could pick the same frame.
     */
    private final Set<GiftFrameLayout> assignedFrames = new HashSet<>();

    GiftQueue queue = new GiftQueue();

    /**
     * 在GiftFrameLayout集合中 找出不处于isPlaying状态的GiftFrameLayout
     */
    private GiftFrameLayout findIdleFrame() {
        for (GiftFrameLayout layout : this.frameList) {
            if (!layout.isPlaying() && !assignedFrames.contains(layout)) return layout;
        }
        return null;
    }

    /**
     * 匹配相同的模型,则把个数加起来.
     * 如果没有发现相同的模型,则加入到队列中去
     */
    public void showGift(GiftModel model) {
        GiftFrameLayout matching = findMatching(model);
        if (matching != null){
            // Adds the incoming count to the frame's current count, e.g. 3 already shown plus 2
            // sent gives 5.
            matching.setRepeatCount(model.count + matching.getRepeatCount());
        } else {
            queue.add(model);
            dispatch();
        }
    }

    // 目前不与正在播放的布局匹配, 所有礼物都进入队列
    private GiftFrameLayout findMatching(GiftModel model) {
        return null;
    }

    public void addFrame(GiftFrameLayout frame) {
        this.frameList.add(frame);
    }

    /**
     * 播放动画
     */
    public void playNext(final GiftFrameLayout view) {
        // This is null when the queue is empty; the frame is then left unassigned and idle.
        final GiftModel current = queue.poll();
        if (current == null)
            return;

        // The frame is marked before the animation starts, so a dispatch in the same turn skips
        // it.
        assignedFrames.add(view);
        view.setModel(current);
        AnimatorSet animatorSet = view.playAnimation(current.count);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The frame is freed before the queue is checked; the recursive playNext marks it
                // again if a gift remains.
                assignedFrames.remove(view);

                // 播放下一个
                synchronized (queue) {
                    if (!queue.isEmpty()) {
                        playNext(view);
                    }
                }
            }
        });
    }

    /**
     * 礼物分派
     */
    public void dispatch() {
        // 在布局集合中查找一个空闲的GiftFrameLayout
        GiftFrameLayout activeView = findIdleFrame();
        // When every frame is busy, the model stays queued and a running frame picks it up from
        // its end listener.
        if (activeView != null) {
            playNext(activeView);
        }
    }

}

package la.xinghui.hailuo.ui.view.favor;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画池
 */
public class AnimationPool {
    /**
     * capacity caps how many instances are created. createdCount only grows until setCapacity
     * resets it, so recycled instances are the only supply once it reaches capacity.
     */
    private int capacity;
    private int size;
    private List<Animation2> activeList;
    private List<Animation2> recycledList;

    //已创建的count
    private int createdCount;

    //模式
    private int mode;

    //持续时间
    public int duration = 600;

    /**
     * size is the particle count given to each new ParticleAnimation.
     */
    AnimationPool(int capacity, int size) {
        this.capacity = capacity;
        this.size = size;
        activeList = new ArrayList<>(capacity);
        recycledList = new ArrayList<>(capacity);
    }

    /**
     * 获取可重用的实例
     */
    private Animation2 findActive(int type) {
        // Searches newest first. Only an instance that reports isReusable is shared, and
        // BaseAnimation reports false.
        for (int i = activeList.size() - 1; i >= 0; i--) {
            Animation2 a = activeList.get(i);
            if (type == a.getType() && a.isReusable()) return a;
        }
        return null;
    }

    /**
     * 获取已经回收的
     */
    private Animation2 takeRecycled(int type) {
        for (int i = recycledList.size() - 1; i >= 0; i--) {
            if (type == recycledList.get(i).getType()) {
                return recycledList.remove(i);
            }
        }
        return null;
    }

    /**
     * 获取正在使用中的列表
     */
    List<Animation2> getActive() {
        return activeList;
    }

    /**
     * 是否有正在使用的实例
     */
    boolean hasActive() {
        return activeList.size() > 0;
    }

    /**
     * 从pool内获取实例
     */
    Animation2 obtain(int type) {
        // Order: reusable active instance, then recycled, then new. Returns null once capacity is
        // reached and nothing of this type is recycled. A reused active instance returns early, so
        // it is not listed twice.
        Animation2 animation = findActive(type);
        if (animation != null) return animation;
        animation = takeRecycled(type);
        if (animation == null && createdCount < capacity) {
            createdCount += 1;
            BaseAnimation created;
            if (type == 1) { //粒子动画
                created = new ParticleAnimation(size, duration);
            } else {
                created = new SimpleAnimation(duration);
            }
            animation = created;
            // Style and duration are fixed at creation. Recycled instances keep the values from
            // when they were built.
            created.style = mode;
        }
        if (animation != null) activeList.add(animation);
        return animation;
    }

    /**
     * 回收
     */
    void recycle(Animation2 animation) {
        activeList.remove(animation);
        recycledList.add(animation);
    }

    /**
     * 回收列表内所有正在使用的元素
     */
    void recycleAll() {
        // Iterates backward because recycle removes entries from activeList.
        for (int i = activeList.size() - 1; i >= 0; i--) {
            Animation2 animation = activeList.get(i);
            recycle(animation);
            animation.reset();
        }
    }

    /**
     * 设置点赞时粒子的数量
     *
     * @param size 点赞时粒子的数量
     */
    public void setSize(int size) {
        this.size = size;
    }

    /**
     * 设置容量
     *
     * @param capacity 最大容量
     */
    public void setCapacity(int capacity) {
        // Replaces both lists, dropping every active and recycled instance. createdCount is
        // reset, so dropped ones no longer count toward capacity.
        this.capacity = capacity;
        createdCount = 0;
        activeList = new ArrayList<>(capacity);
        recycledList = new ArrayList<>(capacity);
    }

    /**
     * 设置动画模式
     *
     * @param mode 动画模式
     */
    public void setMode(int mode) {
        this.mode = mode;
        // Mode 1 gives 600 ms and any other mode 700 ms. Only instances created afterwards use it.
        if (mode == 1) {
            duration = 600;
        } else {
            duration = 700;
        }
    }
}

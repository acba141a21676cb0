/*
 * Base for pooled animations, driven frame by frame. update adds the elapsed time to progress and
 * moves every particle relative to the start point until progress reaches duration. At that point
 * it clears running and notifies the finish listener instead of moving particles. Subclasses must
 * fill particles before the first update, and reset zeroes progress and empties the list for
 * reuse.
 */
package la.xinghui.hailuo.ui.view.favor;

import java.util.List;

public abstract class BaseAnimation implements Animation2 {
    //动画持续时间
    long duration;
    //是否在运行
    private boolean running;
    //样式
    public int style;
    //动画进度
    private double progress;
    //x
    private int x;
    //y
    private int y;
    //粒子
    List<Sprite> particles;
    //点赞动画结束时回调
    private OnFinishListener listener;

    public BaseAnimation(long duration) {
        this.duration = duration;
    }

    @Override
    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public List<Sprite> update(long frameUpdate) {
        // With duration 600 and 16 ms frames, progress reaches 592 after 37 frames and 608 on the
        // 38th, which ends the animation.
        progress += frameUpdate;
        if (progress >= duration) {
            running = false;
            if (listener != null) {
                listener.onFinished(this);
            }
        } else {
            for (Sprite particle : particles) {
                particle.update(x, y, progress);
            }
        }
        return particles;
    }

    /**
     * 设置起始位置
     * @param x 开始位置的x坐标
     * @param y 开始位置的y坐标
     */
    protected void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void reset() {
        progress = 0;
        if (particles != null) {
            particles.clear();
        }
    }

    /**
     * Returning false makes AnimationPool.findActive skip these instances unless a subclass
     * overrides this.
     */
    @Override
    public boolean isReusable() {
        return false;
    }
}

package la.xinghui.hailuo.ui.view.favor;

import java.util.List;

/**
 * A frame-driven animation handed out by AnimationPool. update advances it by elapsed time and
 * returns the sprites to draw.
 */
public interface Animation2 {
    /**
     * 更新动画回调
     *
     * @param frameUpdate 每一帧刷新的时间
     * @return 粒子列表
     */
    List<Sprite> update(long frameUpdate);

    void start(int x, int y, BitmapProvider provider);

    /**
     * 设置动画结束对象
     */
    void setOnFinishListener(OnFinishListener listener);

    /**
     * 是否是重用
     */
    boolean isReusable();

    /**
     * 获取样式类型
     *
     * @return 样式类型
     */
    int getType();

    /**
     * 是否正在运行
     *
     * @return 是否正在运行
     */
    boolean isRunning();

    /**
     * 重置
     */
    void reset();
}

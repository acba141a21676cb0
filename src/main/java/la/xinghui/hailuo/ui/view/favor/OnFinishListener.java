package la.xinghui.hailuo.ui.view.favor;

/**
 * Called from BaseAnimation.update on every frame once progress has reached the duration.
 */
public interface OnFinishListener {
    /**
     * 动画结束回调
     *
     * @param animation 动画对象
     */
    void onFinished(Animation2 animation);
}

/*
 * Contract for driving a player's playback state through four commands that take no arguments.
 */
package la.xinghui.hailuo.ui.base.player;

public interface PlayerControl {
    /**
     * 准备播放
     */
    void prepare();

    /**
     * 重置播放
     */
    void reset();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 停止播放
     */
    void stop();

}

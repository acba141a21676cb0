package com.avoscloud.leanchatlib.media.live;

/**
 * 播放器事件监听器
 */
public interface OnPlayEventListener {

    /**
     * Passes the player's info code and extra value through unchanged; called for every info
     * event.
     */
    void onInfo(int what, int extra);

    /** 准备完成 */
    void onReady();

    /** 播放开始 */
    void onStarted();

    /** 播放暂停 */
    void onPaused();

    /** 播放停止 */
    void onStopped();

    /** 正在播放 */
    void onPlaying(long currentPosition, long duration);

    /** 播放完毕 */
    void onCompletion();

    /**
     * 播放发生错误
     * 
     * @param what the type of error that has occurred
     * @param extra an extra code, specific to the error
     */
    void onError(int what, int extra);
}

/*
 * Callbacks a player sends through one playback's lifecycle; onPlaying repeatedly reports the
 * position and duration as playback advances.
 */
package com.avoscloud.leanchatlib.media;

public interface OnPlayListener {
  /**
   * 当已经初始化完成时回调的方法
   */
  void onPrepared();

  /**
   * 当开始播放时回调的方法
   */
  void onStarted();

  void onPlaying(long currentPostion, long duration);

  /**
   * 播放出错时回调
   */
  void onError(String error);

  /**
   * 当播放被中断时回调
   */
  void onInterrupt();

  /**
   * 当暂停播放的媒体时回调
   */
  void onPaused();

  /**
   * 当播放结束时回调
   */
  void onCompletion();
}

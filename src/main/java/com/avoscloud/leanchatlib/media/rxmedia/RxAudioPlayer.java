package com.avoscloud.leanchatlib.media.rxmedia;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.avoscloud.leanchatlib.utils.LogUtils;

/**
 * One shared MediaPlayer for short sounds such as the ringtone.
 */
public class RxAudioPlayer {
  private static volatile RxAudioPlayer instance;
  private MediaPlayer player;

  public static RxAudioPlayer getInstance() {
    if (instance == null) {
      synchronized (RxAudioPlayer.class) {
        if (instance == null) {
          instance = new RxAudioPlayer();
        }
      }
    }
    return instance;
  }

  /**
   * Plays the configured sound at once, stopping any sound still playing; the listeners are told
   * when it ends or fails. Returns false when it could not be started.
   */
  public synchronized boolean playNonRxy(PlayConfig config, MediaPlayer.OnCompletionListener onCompletionListener,
                                         MediaPlayer.OnErrorListener onErrorListener) {
    stopPlay();
    MediaPlayer mediaPlayer = new MediaPlayer();
    try (AssetFileDescriptor afd = config.context.getResources().openRawResourceFd(config.audioResource)) {
      mediaPlayer.setAudioStreamType(config.streamType);
      mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
      mediaPlayer.setOnCompletionListener(onCompletionListener);
      mediaPlayer.setOnErrorListener(onErrorListener);
      mediaPlayer.prepare();
      mediaPlayer.start();
      player = mediaPlayer;
      return true;
    } catch (Exception e) {
      LogUtils.logException(e);
      mediaPlayer.release();
      return false;
    }
  }

  public synchronized void stopPlay() {
    if (player != null) {
      try {
        player.stop();
      } catch (IllegalStateException e) {
        // already stopped
      }
      player.release();
      player = null;
    }
  }
}

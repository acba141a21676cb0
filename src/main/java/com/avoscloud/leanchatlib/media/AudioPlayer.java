package com.avoscloud.leanchatlib.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.avoscloud.leanchatlib.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * Plays one local audio file with a MediaPlayer that is created on start and released on stop or
 * completion; a null mPlayer means no session. It holds transient audio focus while playing and
 * reports progress to the OnPlayListener every mIntervalTime ms.
 */
public class AudioPlayer {

  private static final int WHAT_COUNT_PLAY = 0;

  private final AudioManager audioManager;
  private final Handler mHandler;
  private final long mIntervalTime = 500;

  private MediaPlayer mPlayer;
  private OnPlayListener mListener;
  private String mAudioFile;
  private int audioStreamType = AudioManager.STREAM_MUSIC;
  /** Position to start from at the next prepare. */
  private int seekTo = 0;

  /**
   * Held in a field so abandonAudioFocus receives the listener object requestAudioFocus got.
   */
  private final AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener =
      this::handleAudioFocusChange;

  public AudioPlayer(Context context) {
    this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    this.mHandler = new AudioPlayerHandler(this);
  }

  private void handleAudioFocusChange(int focusChange) {
    switch (focusChange) {
      case AudioManager.AUDIOFOCUS_GAIN:
        if (isPlaying()) {
          mPlayer.setVolume(1, 1);
        }
        break;
      case AudioManager.AUDIOFOCUS_LOSS:
        endPlay();
        if (mListener != null) {
          mListener.onInterrupt();
        }
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        if (isPlaying()) {
          mPlayer.setVolume(0.1F, 0.1F);
        }
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        pause(false);
        break;
    }
  }

  public void setDataSource(String audioFile) {
    this.mAudioFile = audioFile;
  }

  /**
   * Applied at the next prepare, not immediately. Use seekTo(int) for a live seek.
   */
  public void setSeekTo(int seekTo) {
    this.seekTo = seekTo;
  }

  public void setOnPlayListener(OnPlayListener listener) {
    this.mListener = listener;
  }

  public OnPlayListener getOnPlayListener() {
    return mListener;
  }

  /**
   * Starts from the beginning (or the saved seek) on the given stream type.
   */
  public void start(int streamType) {
    audioStreamType = streamType;
    startInner();
  }

  /**
   * Resumes a paused player; without one, starts anew.
   */
  public void start() {
    if (mPlayer != null) {
      audioManager.requestAudioFocus(onAudioFocusChangeListener, audioStreamType,
          AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
      mPlayer.start();
      mHandler.removeMessages(WHAT_COUNT_PLAY);
      mHandler.sendEmptyMessage(WHAT_COUNT_PLAY);
      if (mListener != null) {
        mListener.onStarted();
      }
    } else {
      startInner();
    }
  }

  private void startInner() {
    endPlay();
    mPlayer = new MediaPlayer();
    audioManager.requestAudioFocus(onAudioFocusChangeListener, audioStreamType,
        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    // The earpiece stream routes to the receiver; music plays on the speaker.
    audioManager.setSpeakerphoneOn(audioStreamType != AudioManager.STREAM_VOICE_CALL);
    mPlayer.setAudioStreamType(audioStreamType);
    mPlayer.setLooping(false);
    mPlayer.setOnPreparedListener(mp -> onPrepared());
    mPlayer.setOnCompletionListener(mp -> onCompletion());
    mPlayer.setOnErrorListener((mp, what, extra) -> onPlayerError(what, extra));
    try {
      if (mAudioFile == null) {
        throw new IllegalStateException("no audio file set");
      }
      mPlayer.setDataSource(mAudioFile);
      mPlayer.prepareAsync();
    } catch (Exception e) {
      LogUtils.logException(e);
      endPlay();
      if (mListener != null) {
        mListener.onError("播放失败");
      }
    }
  }

  private void onPrepared() {
    if (mPlayer == null) {
      return;
    }
    if (mListener != null) {
      mListener.onPrepared();
    }
    if (mPlayer == null) {
      return;
    }
    // A saved position at or past the end restarts from 0.
    if (seekTo > 0 && seekTo < mPlayer.getDuration()) {
      mPlayer.seekTo(seekTo);
    }
    mPlayer.start();
    mHandler.sendEmptyMessage(WHAT_COUNT_PLAY);
    if (mListener != null) {
      mListener.onStarted();
    }
  }

  private void onCompletion() {
    endPlay();
    if (mListener != null) {
      mListener.onCompletion();
    }
  }

  private boolean onPlayerError(int what, int extra) {
    endPlay();
    if (mListener != null) {
      mListener.onError("播放出错: " + what + ", " + extra);
    }
    return true;
  }

  /**
   * Releases the player and gives the focus back; with no player only the focus is given back.
   */
  private void endPlay() {
    audioManager.abandonAudioFocus(onAudioFocusChangeListener);
    mHandler.removeMessages(WHAT_COUNT_PLAY);
    if (mPlayer != null) {
      try {
        mPlayer.stop();
      } catch (IllegalStateException e) {
        // not started yet
      }
      mPlayer.release();
      mPlayer = null;
    }
  }

  public boolean isPlaying() {
    try {
      return mPlayer != null && mPlayer.isPlaying();
    } catch (IllegalStateException e) {
      return false;
    }
  }

  public long getCurrentPosition() {
    try {
      return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    } catch (IllegalStateException e) {
      return 0;
    }
  }

  public long getDuration() {
    try {
      return mPlayer != null ? mPlayer.getDuration() : 0;
    } catch (IllegalStateException e) {
      return 0;
    }
  }

  public void seekTo(int millSeconds) {
    if (mPlayer != null) {
      mPlayer.seekTo(millSeconds);
    }
  }

  /**
   * Pauses and reports onPaused; with isAbandon the audio focus is given back too.
   */
  public void pause(boolean isAbandon) {
    if (mPlayer != null) {
      if (isAbandon) {
        audioManager.abandonAudioFocus(onAudioFocusChangeListener);
      }
      if (isPlaying()) {
        mPlayer.pause();
      }
      mHandler.removeMessages(WHAT_COUNT_PLAY);
      if (mListener != null) {
        mListener.onPaused();
      }
    }
  }

  /**
   * Stops and releases the player, reporting the interruption.
   */
  public void stop() {
    if (mPlayer != null) {
      endPlay();
      if (mListener != null) {
        mListener.onInterrupt();
      }
    }
  }

  /**
   * Like stop, but sends no listener callback.
   */
  public void stopPlay() {
    endPlay();
  }

  /**
   * Holds the player weakly so queued progress messages do not keep it alive.
   */
  private static class AudioPlayerHandler extends Handler {
    private final WeakReference<AudioPlayer> ref;

    AudioPlayerHandler(AudioPlayer player) {
      super(Looper.getMainLooper());
      ref = new WeakReference<>(player);
    }

    @Override
    public void handleMessage(Message msg) {
      AudioPlayer player = ref.get();
      if (msg.what == WHAT_COUNT_PLAY && player != null && player.mPlayer != null) {
        if (player.mListener != null) {
          player.mListener.onPlaying(player.getCurrentPosition(), player.getDuration());
        }
        sendEmptyMessageDelayed(WHAT_COUNT_PLAY, player.mIntervalTime);
      }
    }
  }
}

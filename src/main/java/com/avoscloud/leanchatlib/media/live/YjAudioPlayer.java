/*
 * Plays one audio URL through an Exo- or RTMP-based media player, chosen by the config's player
 * type, and reports its lifecycle to an OnPlayEventListener. start() either resumes a paused
 * player or goes through startInner, which creates or resets the player, requests transient audio
 * focus, routes the player's callbacks to the handle methods and prepares asynchronously.
 * handlePrepared then starts playback and a Handler loop reports position and duration every
 * progress interval. Audio focus changes drive pause, resume, ducking and stop, and endPlay
 * releases the player and cancels the progress messages.
 */
package com.avoscloud.leanchatlib.media.live;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.avoscloud.leanchatlib.utils.LogUtils;

import java.lang.ref.WeakReference;

import la.xinghui.hailuo.videoplayer.exo.ExoMediaPlayer;
import la.xinghui.hailuo.videoplayer.rtmp.RtmpMediaPlayer;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class YjAudioPlayer {

  public static final String TAG = "YjAudioPlayer";

  private Context context;
  private AbstractMediaPlayer mPlayer;
  /** 播放事件监听器 */
  private OnPlayEventListener mListener;
  /** 播放状态 */
  private int playState = State.Stopped;
  private AudioManager audioManager;
  private int audioStreamType = AudioManager.STREAM_MUSIC;
  /**
   * Counts errors other than the two codes handleError ends on at once; cleared when preparation
   * completes or a paused player resumes.
   */
  private int errorCount = 0;
  /**
   * Delay in milliseconds between progress reports, copied from the config (1000 unless set).
   */
  private long mIntervalTime;
  // seekTo 位置
  private int seekTo = 0;
  /**
   * Runs the progress loop; it holds this player only through a weak reference, so a pending
   * message does not keep this object reachable.
   */
  private Handler mHandler;

  private static final int WHAT_COUNT_PLAY = 0;
  private static final int WHAT_DECODE_SUCCEED = 1;
  private static final int WHAT_DECODE_FAILED = 2;

  private boolean isLiveMode;

  private String playUrl;

  private YjPlayerConfig playerConfig;

  /**
   * Values stored in playState; isPlaying treats Preparing and Playing as playing even before the
   * underlying player reports it.
   */
  public class State {

    public static final int Stopped = 0;
    public static final int Preparing = 1;
    public static final int Playing = 2;
    public static final int Paused = 3;
  }

  public YjAudioPlayer(Context context) {
    this(context, null, null);
  }

  public YjAudioPlayer(Context context, String path, YjPlayerConfig config) {
    this.context = context;
    // With no config the defaults are the Exo player (type 4), a 1000 ms progress interval and
    // live mode.
    if (config == null) {
      playerConfig =
          new YjPlayerConfig.Builder().usingAndroidMediaPlayer(4).intervalTime(1000).live(true)
              .build();
    } else {
      playerConfig = config;
    }
    this.mIntervalTime = playerConfig.progressIntervalTime;
    isLiveMode = playerConfig.isLive;
    audioStreamType = AudioManager.STREAM_MUSIC;
    playUrl = path;
    mHandler = new AudioPlayerHandler(this);
    onAudioFocusChangeListener = focusChange -> handleAudioFocusChange(focusChange);
    // 控制声音
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    // 传递路径
    this.playUrl = path;
  }

  /**
   * Created once in the constructor so every request and abandon call passes the same listener,
   * which is how abandonAudioFocus matches the earlier request.
   */
  AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener;

  /**
   * 创建或重置播放器，并开始准备播放地址
   */
  private void startInner() {
    // 初始化播放器
    if (mPlayer == null) {
      // Only types 4 (Exo) and 3 (RTMP) create a player; any other value reports onError(-1, -1)
      // and returns with the state unchanged.
      if (playerConfig.usingPlayerType == 4) {
        mPlayer = new ExoMediaPlayer(context);
      } else if (playerConfig.usingPlayerType == 3) {
        mPlayer = new RtmpMediaPlayer(context, isLiveMode);
      }
      if (mPlayer == null) {
        if (mListener != null) {
          mListener.onError(-1, -1);
        }
        return;
      }
    } else {
      // An existing player is reset rather than recreated so it can accept a new data source.
      mPlayer.reset();
    }
    audioManager.requestAudioFocus(onAudioFocusChangeListener, audioStreamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    if (mListener != null) {
      mListener.onReady();
    }
    // Because Preparing counts as playing for isPlaying, focus changes during preparation behave
    // as if audio were already playing.
    playState = State.Preparing;

    String url;

    audioManager.setSpeakerphoneOn(true);
    audioManager.requestAudioFocus(onAudioFocusChangeListener, audioStreamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

    // Listeners are attached on every call because the player may have just been created.
    mPlayer.setOnPreparedListener(player -> handlePrepared(player));

    mPlayer.setOnCompletionListener(player -> handleCompletion(player));

    mPlayer.setOnErrorListener((player, what, extra) -> handleError(player, what, extra));

    mPlayer.setOnInfoListener((player, what, extra) -> handleInfo(player, what, extra));
    try {
      // remote resource
      url = playUrl;
      if (url != null) {
        if (mPlayer.isPlaying()) {
          mPlayer.reset();
        }
        mPlayer.setDataSource(context, Uri.parse(url));
        // Preparation is asynchronous; playback starts in handlePrepared once the player calls
        // back.
        mPlayer.prepareAsync();
      } else {
        if (mListener != null) {
          mListener.onError(-1, -1);
        }
      }

    } catch (Exception e) {
      // A failure while setting the source or preparing releases the player, so the next start
      // builds a fresh one.
      endPlay();
      if (mListener != null) {
        mListener.onError(-1, -1);
      }
    }
  }

  private void handleAudioFocusChange(int focusChange) {
    switch (focusChange) {
      // Regaining full focus restores volume if playing; otherwise it creates a player or calls
      // start, which resumes a player paused by a transient loss.
      case AudioManager.AUDIOFOCUS_GAIN:
        if (isPlaying()) {
          mPlayer.setVolume(1.0f, 1.0f);
        } else {
          if (mPlayer == null) {
            startInner();
          } else {
            start();
          }
        }
        break;
      case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
        if (isPlaying()) {
          mPlayer.setVolume(1.0f, 1.0f);
        }
        break;
      case AudioManager.AUDIOFOCUS_LOSS:
        // 停止播放
        if (mPlayer == null && mListener != null) {
          mListener.onStopped();
        }
        stop();
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        // Records the position at the moment of loss; pause(false) keeps the focus request so a
        // later gain can resume playback.
        seekTo = (int) getCurrentPosition();
        pause(false);
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        if (isPlaying()) {
          // Ducking lowers the volume to 10% instead of pausing.
          mPlayer.setVolume(0.1f, 0.1f);
        }
        break;
    }
  }

  private void handlePrepared(IMediaPlayer player) {
    // WHAT_COUNT_PLAY starts the progress ticks.
    mHandler.sendEmptyMessage(WHAT_COUNT_PLAY);
    mPlayer.start();
    errorCount = 0;
    playState = State.Playing;
    if (mListener != null) {
      mListener.onStarted();
    }
  }

  private void handleCompletion(IMediaPlayer player) {
    audioManager.abandonAudioFocus(onAudioFocusChangeListener);
    endPlay();
    if (mListener != null) {
      mListener.onCompletion();
    }
  }

  /**
   * Abandons focus and sets Stopped in every case; the player is stopped, released and its
   * progress messages removed only when one exists.
   */
  private void endPlay() {
    audioManager.abandonAudioFocus(onAudioFocusChangeListener);
    if (mPlayer != null) {
      mPlayer.stop();
      mPlayer.release();
      mPlayer = null;
      mHandler.removeMessages(WHAT_COUNT_PLAY);
    }
    playState = State.Stopped;
  }

  private boolean handleError(IMediaPlayer player, int what, int extra) {
    LogUtils.d("播放失败，原因：" + what);
    // Codes -2 and -2008 end playback and are reported immediately.
    switch (what) {
      case -2:
      case -2008:
        endPlay();
        if (mListener != null) {
          mListener.onError(what, extra);
        }
        return true;
    }
    // Other errors are tolerated: errorCount goes 1 to 5 with only a log line, then the sixth
    // makes 6 > 5, which ends playback, reports the error and resets the count.
    errorCount++;
    if (errorCount > 5) {
      endPlay();
      if (mListener != null) {
        mListener.onError(what, extra);
      }
      errorCount = 0;
    }
    // Returning true marks every error as handled.
    return true;
  }

  private boolean handleInfo(IMediaPlayer player, int what, int extra) {
    if (mListener != null) {
      mListener.onInfo(what, extra);
    }
    return true;
  }

  public long getRtmpAudioTimestamp() {
    // Only the RTMP player exposes an audio timestamp; any other player, or none, yields 0.
    if (mPlayer instanceof RtmpMediaPlayer) {
      return ((RtmpMediaPlayer) mPlayer).getAudioTimestamp();
    }
    return 0;
  }

  /**
   * Takes effect on the next start that goes through startInner; resuming a paused player keeps
   * its current source.
   */
  public void setDataSource(String playUrl) {
    this.playUrl = playUrl;
  }

  private static class AudioPlayerHandler extends Handler {
    WeakReference<YjAudioPlayer> mServiceWeakReference = null;

    public AudioPlayerHandler(YjAudioPlayer leanService) {
      mServiceWeakReference = new WeakReference<YjAudioPlayer>(leanService);
    }

    @Override
    public void handleMessage(Message msg) {
      YjAudioPlayer leanService = mServiceWeakReference.get();
      switch (msg.what) {
        // Each tick reports position and duration, then schedules the next after mIntervalTime, so
        // the loop runs until endPlay, stopPlay or pause removes the message or this player is
        // collected.
        case WHAT_COUNT_PLAY: {
          if (leanService != null && leanService.mListener != null) {
            leanService.mListener.onPlaying(leanService.mPlayer.getCurrentPosition(),
                leanService.mPlayer.getDuration());
          }
          if (leanService != null) {
            sendEmptyMessageDelayed(WHAT_COUNT_PLAY, leanService.mIntervalTime);
          }
          break;
        }
      }
    }

  }

  /** 是否在播放 */
  private boolean isPlaying() {
    return (mPlayer != null && mPlayer.isPlaying()) || playState == State.Preparing || playState == State.Playing;
  }

  private void startPlay() {
    startInner();
  }

  /**
   * 开始播放
   *
   */
  public final void start(int streamType) {
    // The stream type is stored first so startInner requests focus on that stream.
    this.audioStreamType = streamType;
    startPlay();
  }

  /** 停止播放 */
  public final void stop() {
    // With no player nothing happens and the listener gets no onStopped.
    if (mPlayer != null) {
      if (mListener != null) {
        mListener.onStopped();
      }
      endPlay();
      playState = State.Stopped;
    }
  }

  /**
   * 关闭音乐
   */
  public void stopPlay() {
    // Unlike stop, this releases the player without notifying the listener.
    audioManager.abandonAudioFocus(onAudioFocusChangeListener);
    if (mPlayer != null && mPlayer.isPlaying()) {
      mPlayer.stop();
    }
    if (mPlayer != null) {
      mPlayer.release();
      mPlayer = null;
      mHandler.removeMessages(WHAT_COUNT_PLAY);
    }
    playState = State.Stopped;
  }

  /** 暂停播放 */
  public final void pause(boolean flag) {
    if (isPlaying()) {
      // true also gives up audio focus; transient focus loss passes false so the focus request
      // survives the pause.
      if (flag) {
        audioManager.abandonAudioFocus(onAudioFocusChangeListener);
      }
      mPlayer.pause();
      playState = State.Paused;
      if (mListener != null) {
        mListener.onPaused();
      }
      mHandler.removeMessages(WHAT_COUNT_PLAY);
    }
  }

  /** 开始播放 */
  public final void start() {
    // 如果已经准备好了，直接播放，不需要再调用mediaplayer
    // 如果是播放暂停的状态
    if (mPlayer != null && playState == State.Paused) {
      audioManager.requestAudioFocus(onAudioFocusChangeListener, audioStreamType,
          AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
      mHandler.sendEmptyMessage(WHAT_COUNT_PLAY);
      mPlayer.start();
      errorCount = 0;
      playState = State.Playing;
      // In live mode with the Exo player, resuming also seeks to position 0.
      if (isLiveMode && playerConfig.usingPlayerType == 4) {
        mPlayer.seekTo(0L);
      }
      if (mListener != null) {
        mListener.onStarted();
      }
    } else {
      // In any state but Paused with a player, the player is created or reset and the URL prepared
      // again.
      startInner();
    }
  }

  /** 快进 */
  public final void seekTo(int position) {
    // Ignored when there is no player; the position is not kept for a later start.
    if (mPlayer != null) {
      mPlayer.seekTo(position);
    }
  }

  /** 获取总时长 */
  public final long getDuration() {
    return mPlayer != null ? mPlayer.getDuration() : 0;
  }

  /** 获取当前播放位置 */
  public final long getCurrentPosition() {
    return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
  }

  public final OnPlayEventListener getOnPlayListener() {
    return mListener;
  }

  public final void setOnPlayListener(OnPlayEventListener listener) {
    this.mListener = listener;
  }

  /**
   * Only stores the value, which transient focus loss also overwrites.
   */
  public void setSeekTo(int seekTo) {
    this.seekTo = seekTo;
  }
}

package com.avoscloud.leanchatlib.media;

import android.content.Context;
import android.media.AudioManager;

/**
 * Requests and gives up the music stream's audio focus for a player, and tells it when the focus
 * is gained or lost. getAudioFocus tells the player what it may do now.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
  /** No focus, and ducking is not allowed: the player must pause. */
  public static final int NO_FOCUS_NO_DUCK = 0;
  /** No focus, but the player may keep playing at a low volume. */
  public static final int NO_FOCUS_CAN_DUCK = 1;
  /** Full focus. */
  public static final int FOCUSED = 2;

  public interface AudioFocusable {
    void onGainedAudioFocus();

    void onLostAudioFocus();
  }

  private final AudioManager audioManager;
  private final AudioFocusable focusable;
  private int audioFocus = NO_FOCUS_NO_DUCK;

  public AudioFocusHelper(Context context, AudioFocusable focusable) {
    this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    this.focusable = focusable;
  }

  public int getAudioFocus() {
    return audioFocus;
  }

  /** Asks for the focus unless it is held already. */
  public void tryToGetAudioFocus() {
    if (audioFocus != FOCUSED && audioManager != null
        && AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(this,
        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)) {
      audioFocus = FOCUSED;
    }
  }

  /** Gives the focus back if it is held. */
  public void giveUpAudioFocus() {
    if (audioFocus == FOCUSED && audioManager != null
        && AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this)) {
      audioFocus = NO_FOCUS_NO_DUCK;
    }
  }

  /** Gives the focus back whatever state this helper believes it is in. */
  public void forceAbandonFocus() {
    if (audioManager != null) {
      audioManager.abandonAudioFocus(this);
    }
    audioFocus = NO_FOCUS_NO_DUCK;
  }

  @Override
  public void onAudioFocusChange(int focusChange) {
    if (focusable == null) {
      return;
    }
    switch (focusChange) {
      case AudioManager.AUDIOFOCUS_GAIN:
        audioFocus = FOCUSED;
        focusable.onGainedAudioFocus();
        break;
      case AudioManager.AUDIOFOCUS_LOSS:
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        audioFocus = NO_FOCUS_NO_DUCK;
        focusable.onLostAudioFocus();
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        audioFocus = NO_FOCUS_CAN_DUCK;
        focusable.onLostAudioFocus();
        break;
      default:
        break;
    }
  }
}

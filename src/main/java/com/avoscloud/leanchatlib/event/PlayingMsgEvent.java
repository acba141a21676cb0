package com.avoscloud.leanchatlib.event;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * The audio message now playing; null when playback stopped.
 */
public class PlayingMsgEvent {
  public AVIMTypedMessage message;

  public PlayingMsgEvent(AVIMTypedMessage message) {
    this.message = message;
  }
}

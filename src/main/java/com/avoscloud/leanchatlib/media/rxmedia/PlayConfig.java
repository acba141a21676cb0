/*
 * Carries the context, raw resource id and stream type that RxAudioPlayer.playNonRxy reads through
 * its package-private fields; a config can only be made through res(...).build().
 */
package com.avoscloud.leanchatlib.media.rxmedia;

import android.content.Context;
import android.media.AudioManager;

/**
 * What RxAudioPlayer plays: for now a raw resource of the app, on the music stream.
 */
public class PlayConfig {
  final Context context;
  final int audioResource;
  final int streamType;

  private PlayConfig(Builder builder) {
    this.context = builder.context;
    this.audioResource = builder.audioResource;
    this.streamType = builder.streamType;
  }

  /**
   * Starts a builder holding the context and resource; build copies them, with the stream type
   * left at the music stream.
   */
  public static Builder res(Context context, int audioResource) {
    Builder builder = new Builder();
    builder.context = context;
    builder.audioResource = audioResource;
    return builder;
  }

  public static class Builder {
    private Context context;
    private int audioResource;
    private int streamType = AudioManager.STREAM_MUSIC;

    public PlayConfig build() {
      return new PlayConfig(this);
    }
  }
}

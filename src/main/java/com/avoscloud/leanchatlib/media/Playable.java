/*
 * Audio source with a remote URL, local path, download destination and saved seek for resuming.
 */
package com.avoscloud.leanchatlib.media;

public interface Playable {
  String getLocalPath();

  String getUrl();

  float getDuration();

  boolean isFromStart();

  int getSavedSeek();

  void saveSeek(int seek);

  void setLocalPath(String f);

  String getDestPath();

  boolean isAudioEqual(Playable playable);
}

package com.avoscloud.leanchatlib.event;

/**
 * Voice level of the recording in progress, or the news that the recording stopped.
 */
public class RecordingVoiceLvlEvent {
  public int voiceLvl;
  public boolean isRecordingStop;

  public RecordingVoiceLvlEvent(int voiceLvl) {
    this.voiceLvl = voiceLvl;
  }

  public RecordingVoiceLvlEvent(boolean isRecordingStop) {
    this.isRecordingStop = isRecordingStop;
  }
}

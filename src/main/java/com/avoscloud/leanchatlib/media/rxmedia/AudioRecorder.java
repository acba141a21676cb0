package com.avoscloud.leanchatlib.media.rxmedia;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.avoscloud.leanchatlib.utils.LogUtils;

import java.io.File;
import java.io.IOException;

/**
 * One shared MediaRecorder: prepare, start, then stop, which gives the recorded length in
 * seconds. A recording is at most MAX_DURATION_MS long; progress() runs from 0 to 1 over it.
 */
public class AudioRecorder {
  public static final int MAX_DURATION_MS = 60 * 1000;

  private static volatile AudioRecorder instance;

  private MediaRecorder recorder;
  private long startTime;
  private boolean started;

  public static AudioRecorder getInstance() {
    if (instance == null) {
      synchronized (AudioRecorder.class) {
        if (instance == null) {
          instance = new AudioRecorder();
        }
      }
    }
    return instance;
  }

  public synchronized boolean prepareRecord(int audioSource, int outputFormat, int audioEncoder,
                                            int sampleRate, int bitRate, File file) {
    stopRecord();
    recorder = new MediaRecorder();
    recorder.setAudioSource(audioSource);
    recorder.setOutputFormat(outputFormat);
    recorder.setAudioEncoder(audioEncoder);
    recorder.setAudioSamplingRate(sampleRate);
    recorder.setAudioEncodingBitRate(bitRate);
    recorder.setOutputFile(file.getAbsolutePath());
    try {
      recorder.prepare();
      return true;
    } catch (IOException e) {
      LogUtils.logException(e);
      recorder.release();
      recorder = null;
      return false;
    }
  }

  public synchronized boolean startRecord() {
    if (recorder == null) {
      return false;
    }
    try {
      recorder.start();
      startTime = SystemClock.elapsedRealtime();
      started = true;
      return true;
    } catch (RuntimeException e) {
      LogUtils.logException(e);
      recorder.release();
      recorder = null;
      return false;
    }
  }

  /**
   * Stops and releases the recorder. Returns the recorded length in seconds, or -1 when nothing
   * was recorded.
   */
  public synchronized int stopRecord() {
    if (recorder == null) {
      return -1;
    }
    int duration = -1;
    if (started) {
      duration = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
      try {
        recorder.stop();
      } catch (RuntimeException e) {
        LogUtils.logException(e);
        duration = -1;
      }
    }
    recorder.release();
    recorder = null;
    started = false;
    return duration;
  }

  /** Part of the longest allowed recording used so far, from 0 to 1. */
  public synchronized float progress() {
    if (!started) {
      return 0;
    }
    long elapsed = SystemClock.elapsedRealtime() - startTime;
    return Math.min(1f, elapsed / (float) MAX_DURATION_MS);
  }

  /** The largest amplitude since the last call; 0 when not recording. */
  synchronized int getMaxAmplitude() {
    if (recorder == null || !started) {
      return 0;
    }
    try {
      return recorder.getMaxAmplitude();
    } catch (RuntimeException e) {
      return 0;
    }
  }
}

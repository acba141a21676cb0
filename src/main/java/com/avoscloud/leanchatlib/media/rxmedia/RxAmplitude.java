/*
 * Every 200 ms, polls AudioRecorder.getMaxAmplitude and scales it by integer division: for
 * example, 16384 gives 16384*7/32767 = 3, and an idle recorder gives 0.
 */
package com.avoscloud.leanchatlib.media.rxmedia;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/**
 * Samples the recorder's amplitude as a level from 0 to 7.
 */
public class RxAmplitude {
  private static final long INTERVAL_MS = 200;
  private static final int MAX_LEVEL = 7;
  private static final int MAX_AMPLITUDE = 32767;

  public static Observable<Integer> from(AudioRecorder recorder) {
    return Observable.interval(INTERVAL_MS, TimeUnit.MILLISECONDS)
        .map(tick -> recorder.getMaxAmplitude() * MAX_LEVEL / MAX_AMPLITUDE);
  }
}

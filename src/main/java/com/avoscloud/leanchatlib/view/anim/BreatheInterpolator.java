/*
 * Turns linear progress into one breath: a sine rise from 0 to 1 over the first third, then a
 * squared sine fall back to 0.
 */
package com.avoscloud.leanchatlib.view.anim;

import android.animation.TimeInterpolator;

/**
 * 自定义插值器
 *
 */
public class BreatheInterpolator implements TimeInterpolator {
  @Override
  public float getInterpolation(float input) {
    float t_total = 6;
    float t = t_total * input;
    float t_half = t_total / 3;

    float output = 0;
    // t spans 0..6 and peaks at t=2; an input of 1 or out of range returns 0.
    if ((t >= 0) && (t < (t_total * (1 - 0.6666666f)))) {
      output = (float) (0.5 + 0.5 * Math.sin(Math.PI / t_half * (t - t_half / 2)));
    } else if ((t >= (t_total * (1 - 0.6666666f))) && (t < t_total)) {
      output = (float) Math.pow((0.5 + 0.5 * Math.sin(Math.PI / (0.6666666f * t_total) * (t - 8f / 3 * t_total / 2))),
          2);
    }
    return output;
  }
}

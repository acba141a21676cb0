/*
 * Callback interface that delivers an integer status together with a typed result.
 */
package com.avoscloud.leanchatlib.base;

public interface CallbackResult<R> {
  public void onResult(int status, R R);
}

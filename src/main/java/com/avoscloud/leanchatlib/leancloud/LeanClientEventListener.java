/*
 * Callbacks for retry progress: an upcoming attempt with its seconds value, and a failed retry
 * with the retries left.
 */
package com.avoscloud.leanchatlib.leancloud;

public interface LeanClientEventListener {
  void onAttemptToRetry(int retryCount, int seconds);

  void onRetryError(int leftRetryCount);
}

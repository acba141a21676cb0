package com.avoscloud.leanchatlib.task;

/**
 * A unit of work run by a TaskQueue's worker thread. execute runs on that thread; when it fails it
 * is run again up to getRetryCount() more times while the chat is connected. finish receives the
 * last result, also on the worker thread.
 */
public abstract class Task<T> {
  private static final int DEFAULT_RETRY_COUNT = 3;

  private volatile boolean canceled = false;
  private final int retryCount = DEFAULT_RETRY_COUNT;
  private Object tag;

  public abstract TaskResult execute();

  public void finish(TaskResult<T> result) {
  }

  public void cancel() {
    canceled = true;
  }

  public boolean isCanceled() {
    return canceled;
  }

  public int getRetryCount() {
    return retryCount;
  }

  /** Compared by identity in TaskQueue.cancelAll(tag); null unless a subclass sets one. */
  public Object getTag() {
    return tag;
  }
}

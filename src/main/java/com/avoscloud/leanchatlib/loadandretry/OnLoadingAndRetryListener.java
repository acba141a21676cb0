package com.avoscloud.leanchatlib.loadandretry;

import android.view.View;

/**
 * Hooks LoadingAndRetryManager calls once its pages are made: the retry page must be given its
 * retry action; the empty page and the pages' header may be set up too.
 */
public abstract class OnLoadingAndRetryListener {

  public abstract void setRetryEvent(View retryView);

  public void setEmptyEvent(View emptyView) {
  }

  /** Called last, with the layout whose headers and back buttons may now be set. */
  public void showHeader(LoadingAndRetryLayout layout) {
  }
}

/*
 * Lets a caller freeze vertical scrolling without changing the layout. After
 * setEnableScroll(false), canScrollVertically answers false until scrolling is enabled again.
 */
package com.avoscloud.leanchatlib.base.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager whose scrolling can be switched off.
 */
public class ForbidScrollLayoutManager extends LinearLayoutManager {
  private boolean enableScroll = true;

  public ForbidScrollLayoutManager(Context context) {
    super(context);
  }

  public void setEnableScroll(boolean enableScroll) {
    this.enableScroll = enableScroll;
  }

  @Override
  public boolean canScrollVertically() {
    // Both flags must allow it, so enabling never turns on scrolling in a horizontal layout.
    return enableScroll && super.canScrollVertically();
  }
}

/*
 * Click listener that passes a click on to onDebouncedClick only when more than the set interval
 * has passed since the last accepted click. The default interval is one second, and clicks in
 * between are dropped.
 */
package com.avoscloud.leanchatlib.base;

import android.annotation.SuppressLint;
import android.view.View;

/**
 * 按钮防抖动
 */

public abstract class OnDebouncedClickListener implements View.OnClickListener {

  /**
   * 因为单击事件一般间隔会很短
   * 设置一个默认的点击间隔时间 防抖动使用
   */
  private final static int MIN_CLICK_DELAY_TIME = 1000;

  /**
   * 上次点击时间,初始化0
   */
  private long lastClickTime = 0;

  /**
   * 点击间隔时间
   */
  private long delayTime = MIN_CLICK_DELAY_TIME;


  public OnDebouncedClickListener() {

  }

  /**
   * 传入自定义的点击时间间隔
   *
   * @param delayTime
   */
  public OnDebouncedClickListener(long delayTime) {
    this.delayTime = delayTime;
  }

  @SuppressLint("CheckResult")
  @Override
  public void onClick(View v) {
    long currentTime = System.currentTimeMillis();

    //只有第一次进入 点击时间为0 直接执行点击事件，后面的进入事件需要大于点击间隔时间
    if (lastClickTime == 0 || (currentTime - lastClickTime) > delayTime) {
      // The timestamp moves only on accepted clicks. With 1000 ms, clicks at t, t+600 and t+1200
      // pass the first and the third; a click exactly 1000 ms later is dropped because the test is
      // strict.
      lastClickTime = currentTime;
      onDebouncedClick(v);
    }
  }

  /**
   * 点击事件
   *
   * @param v
   */
  protected abstract void onDebouncedClick(View v);


}

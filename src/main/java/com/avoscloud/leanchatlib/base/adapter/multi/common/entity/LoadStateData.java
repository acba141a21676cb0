package com.avoscloud.leanchatlib.base.adapter.multi.common.entity;

/**
 * A list row that only shows a hint, e.g. after a failed load or when the list is empty.
 */
public class LoadStateData {
  public String text;

  public LoadStateData(String text) {
    this.text = text;
  }
}

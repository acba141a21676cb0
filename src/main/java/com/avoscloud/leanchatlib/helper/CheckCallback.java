package com.avoscloud.leanchatlib.helper;

/**
 * Single-method interface, so it can be given as a lambda.
 */
public interface CheckCallback {
  /**
   * 表示是否验证成功的回调
   * @param isSuccess true 表示通过验证
   */
  void onSucc(boolean isSuccess);
}

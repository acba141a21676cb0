package com.avoscloud.leanchatlib.base;

import android.view.View;

/**
 * 消息item的点击事件接口
 */

public interface OnMessageActionListener {

  /**
   * 用户头像点击事件
   *
   * @param view
   * @param userId
   */
  void onUserAvatarClicked(View view, String userId);

}

package com.avoscloud.leanchatlib.base.mvp;

/**
 * A presenter that follows the lifecycle of its screen.
 */
public interface IPresenter {
  void onStart();

  void onDestroy();
}

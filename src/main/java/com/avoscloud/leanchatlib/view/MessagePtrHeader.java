/*
 * Header for the pull-to-refresh frame. The frame drives it through the PtrUIHandler callbacks:
 * the spinner shows from refresh prepare through refresh begin, and hides on completion and on
 * reset.
 */
package com.avoscloud.leanchatlib.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.avoscloud.leanchatlib.utils.PixelUtils;

import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrUIHandler;

/**
 * The pull header of message lists: a small spinner that turns while older messages load.
 */
public class MessagePtrHeader extends FrameLayout implements PtrUIHandler {
  private final ProgressBar progressBar;

  public MessagePtrHeader(Context context) {
    super(context);
    int padding = PixelUtils.dp2px(10);
    setPadding(0, padding, 0, padding);
    progressBar = new ProgressBar(context);
    progressBar.setIndeterminate(true);
    // INVISIBLE rather than GONE keeps the header's height steady while it is pulled.
    progressBar.setVisibility(INVISIBLE);
    addView(progressBar, new LayoutParams(PixelUtils.dp2px(24), PixelUtils.dp2px(24), Gravity.CENTER));
  }

  @Override
  public void onUIReset(PtrFrameLayout frame) {
    progressBar.setVisibility(INVISIBLE);
  }

  @Override
  public void onUIRefreshPrepare(PtrFrameLayout frame) {
    // The spinner already shows during the pull, before the refresh begins.
    progressBar.setVisibility(VISIBLE);
  }

  @Override
  public void onUIRefreshBegin(PtrFrameLayout frame) {
    progressBar.setVisibility(VISIBLE);
  }

  @Override
  public void onUIRefreshComplete(PtrFrameLayout frame) {
    progressBar.setVisibility(INVISIBLE);
  }

  /**
   * Pull offsets are ignored; the spinner does not track the drag distance.
   */
  @Override
  public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, int offset, int refreshOffset) {
  }
}

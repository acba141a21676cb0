package com.avoscloud.leanchatlib.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.avoscloud.leanchatlib.utils.SoftInputUtils;

/**
 * A vertical layout that switches its bottom view (e.g. the emoji panel) with the soft keyboard.
 * It watches the window to tell the listener when the keyboard shows or hides, and gives the
 * bottom view the keyboard's last height so the content above does not jump.
 */
public class KeyBoardLockLayout extends LinearLayout {

  public interface KeyBoardStateListener {
    void onKeyBoardStateChanged(boolean visible);
  }

  private View bottomView;
  private KeyBoardStateListener keyBoardStateListener;
  private boolean keyboardVisible = false;
  private int keyboardHeight = 0;

  public KeyBoardLockLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    getViewTreeObserver().addOnGlobalLayoutListener(this::checkKeyboard);
  }

  private void checkKeyboard() {
    View root = getRootView();
    Rect visible = new Rect();
    getWindowVisibleDisplayFrame(visible);
    int hidden = root.getHeight() - visible.bottom;
    boolean nowVisible = hidden > root.getHeight() / 4;
    if (nowVisible) {
      keyboardHeight = hidden;
    }
    if (nowVisible != keyboardVisible) {
      keyboardVisible = nowVisible;
      if (keyBoardStateListener != null) {
        keyBoardStateListener.onKeyBoardStateChanged(nowVisible);
      }
    }
  }

  public void setBottomView(View bottomView) {
    this.bottomView = bottomView;
  }

  public void setKeyBoardStateListener(KeyBoardStateListener listener) {
    this.keyBoardStateListener = listener;
  }

  /** Hides the keyboard and shows the bottom view in its place, as tall as the keyboard was. */
  public void showBottomViewLockHeight() {
    if (bottomView == null) {
      return;
    }
    if (keyboardHeight > 0) {
      ViewGroup.LayoutParams params = bottomView.getLayoutParams();
      params.height = keyboardHeight;
      bottomView.setLayoutParams(params);
    }
    View focus = findFocus();
    SoftInputUtils.hideSoftInput(getContext(), focus != null ? focus : this);
    bottomView.setVisibility(VISIBLE);
  }

  /** Hides the bottom view and brings the keyboard back for the focused input. */
  public void hideBottomViewLockHeight() {
    if (bottomView != null) {
      bottomView.setVisibility(GONE);
    }
    View focus = findFocus();
    if (focus != null) {
      SoftInputUtils.showSoftInput(getContext(), focus);
    }
  }
}

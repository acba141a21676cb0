package com.avoscloud.leanchatlib.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup made by its Builder from a content view. The PopDown style drops it below its anchor,
 * full width, dimming nothing; touches outside dismiss it.
 */
public class PopWindow {
  public enum PopWindowStyle {
    PopDown
  }

  private final PopupWindow popupWindow;

  private PopWindow(Builder builder) {
    popupWindow = new PopupWindow(builder.view, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  /** Shows the popup below anchor, moved by xOff and yOff pixels. */
  public void show(View anchor, int xOff, int yOff) {
    popupWindow.showAsDropDown(anchor, xOff, yOff);
  }

  public void dismiss() {
    popupWindow.dismiss();
  }

  public static class Builder {
    private View view;

    public Builder(Context context) {
    }

    public Builder setStyle(PopWindowStyle style) {
      return this;
    }

    public Builder setView(View view) {
      this.view = view;
      return this;
    }

    public PopWindow create() {
      return new PopWindow(this);
    }
  }
}

/*
 * Shows and hides the soft keyboard through InputMethodManager, each call skipping quietly when
 * the service is missing.
 */
package com.avoscloud.leanchatlib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputUtils {

  public static void showSoftInput(Context context, View view) {
    // Focus is requested first so the keyboard attaches to this view.
    view.requestFocus();
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
  }

  public static void hideSoftInput(Context context, View view) {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      // Hiding works by window token, so any view attached to the window will do.
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  /**
   * Hides the keyboard of whatever view has focus in the activity.
   */
  public static void closeKeybord(Activity activity) {
    View view = activity.getCurrentFocus();
    if (view == null) {
      // With nothing focused, the decor view still supplies the window token.
      view = activity.getWindow().getDecorView();
    }
    hideSoftInput(activity, view);
  }
}

/*
 * Thin static wrappers that send every message to the Android log under one fixed tag, so all of
 * the library's output can be filtered together.
 */
package com.avoscloud.leanchatlib.utils;

import android.util.Log;

public class LogUtils {
  private static final String TAG = "leanchatlib";

  public static void d(String msg) {
    // String.valueOf turns a null message into the text "null" before it reaches Log.
    Log.d(TAG, String.valueOf(msg));
  }

  public static void i(String msg) {
    Log.i(TAG, String.valueOf(msg));
  }

  public static void e(String msg) {
    Log.e(TAG, String.valueOf(msg));
  }

  public static void e(String msg, Throwable throwable) {
    Log.e(TAG, String.valueOf(msg), throwable);
  }

  public static void logException(Throwable throwable) {
    Log.e(TAG, "exception", throwable);
  }
}

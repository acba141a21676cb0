package com.avoscloud.leanchatlib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler whose queued messages reach the callback through a weak reference, so a
 * pending message does not keep the owner (activity, view) alive. The owner keeps this object,
 * which holds the callback strongly for as long as the owner lives.
 */
public class WeakHandler {
  private final Handler.Callback callback;
  private final Handler handler;

  public WeakHandler() {
    this(null);
  }

  public WeakHandler(Handler.Callback callback) {
    this.callback = callback;
    this.handler = new ExecHandler(new WeakReference<>(callback));
  }

  public final boolean post(Runnable r) {
    return handler.post(r);
  }

  public final boolean postDelayed(Runnable r, long delayMillis) {
    return handler.postDelayed(r, delayMillis);
  }

  public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
    return handler.sendEmptyMessageDelayed(what, delayMillis);
  }

  public final void removeCallbacks(Runnable r) {
    handler.removeCallbacks(r);
  }

  public final void removeCallbacksAndMessages(Object token) {
    handler.removeCallbacksAndMessages(token);
  }

  private static class ExecHandler extends Handler {
    private final WeakReference<Handler.Callback> callback;

    ExecHandler(WeakReference<Handler.Callback> callback) {
      super(Looper.getMainLooper());
      this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
      Handler.Callback cb = callback.get();
      if (cb != null) {
        cb.handleMessage(msg);
      }
    }
  }
}

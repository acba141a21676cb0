/*
 * Counts down on the Handler of the thread that created the timer, calling onTick at each interval
 * and onFinish once time runs out. Because start reads the duration again, setMillisInFuture and
 * setCountdownInterval take effect on the next start. The synchronized start, cancel and message
 * handling share mCancelled and mStopTimeInFuture.
 */
package com.avoscloud.leanchatlib.helper;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

// Countdown timer whose duration and interval can be changed before it is started again
public abstract class RestartCountDownTimer {

    private long mMillisInFuture;

    private long mCountdownInterval;

    private long mStopTimeInFuture;

    private static final int MSG = 1;

    private boolean mCancelled = false;

    public RestartCountDownTimer(long millisInFuture, long countDownInterval) {

        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        // Setting the flag stops a message that is already being delivered, and removeMessages
        // drops any that are still queued.
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }


    public void setCountdownInterval(long countdownInterval) {
        mCountdownInterval = countdownInterval;
    }

    public void setMillisInFuture(long millisInFuture) {
        mMillisInFuture = millisInFuture;
    }


    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized RestartCountDownTimer start() {
        // Clears a previous cancel, so the same object can be started again.
        mCancelled = false;
        if (mMillisInFuture <= 0) {
            // A duration of zero or less calls onFinish synchronously, with no onTick.
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;

        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return RestartCountDownTimer.this;
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            synchronized (RestartCountDownTimer.this) {
                if (mCancelled) {
                    return;
                }
                // If less than one interval remains, for example 400 ms with a 1000 ms interval,
                // the last message is delayed by 400 ms. That message then calls onFinish without
                // another onTick.
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    // skip ticks that onTick took too long to catch up with
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();
                    while (delay < 0) delay += mCountdownInterval;
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}

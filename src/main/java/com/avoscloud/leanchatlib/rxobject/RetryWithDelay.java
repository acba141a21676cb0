/*
 * Supplies the retry handler for an RxJava stream: each upstream error is turned into a timer of
 * retryDelayMillis, and the timer's emission makes the source run again. Once retryCount passes
 * maxRetries, the error is passed on instead. With a listener, each retry also starts a per-second
 * countdown, held in timerDisposable, whose ticks report the attempt and the remaining time.
 * retryCount is never reset, so it counts errors across every use of the instance.
 */
package com.avoscloud.leanchatlib.rxobject;

import android.annotation.SuppressLint;

import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.TimeUnit;

/**
 * 出错后延时重试，并通过监听器回报重试倒计时
 */
public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {

    public interface OnRetryListener {
        void onRetryError(int attemptCount);

        void onAttemptRetry(int attemptCount, int countDown);
    }

    private final int maxRetries;

    private final int retryDelayMillis;
    private int retryCount;

    private OnRetryListener onRetryListener;

    private Disposable timerDisposable;


    public RetryWithDelay(final int maxRetries, final int retryDelayMillis) {

        this.maxRetries = maxRetries;

        this.retryDelayMillis = retryDelayMillis;

    }

    public RetryWithDelay(final int maxRetries, final int retryDelayMillis, OnRetryListener onRetryListener) {

        this.maxRetries = maxRetries;

        this.retryDelayMillis = retryDelayMillis;

        this.onRetryListener = onRetryListener;

    }


    @Override

    @SuppressLint(value = "CheckResult")

    public ObservableSource<?> apply(Observable<Throwable> attempts) {

        return attempts.flatMap(e -> handleRetryError(e));

    }


    private ObservableSource<?> handleRetryError(Throwable e) throws Exception {

        // retryCount above 0 means this error followed a retry, so that retry is reported as
        // failed. The first error is not reported.
        if (retryCount > 0 && onRetryListener != null) {

            onRetryListener.onRetryError(retryCount);

        }

        // Pre-increment: with maxRetries 3, errors one to three retry, and the fourth gives 4 and
        // fails.
        if (++retryCount <= maxRetries) {


            if (onRetryListener != null) {

                // Stops any earlier countdown so only one reports ticks.
                cancelTimerDisposable();

                // Integer division: 2500 ms gives 2 seconds, and anything under 1000 gives 0.
                Integer delaySeconds = retryDelayMillis / 1000;

                timerDisposable = RxUtils.countdown(delaySeconds).subscribe(this::notifyAttemptRetry);

            }

            return Observable.timer(retryDelayMillis,

                    TimeUnit.MILLISECONDS);

        }

        // Stops the countdown before the error ends the retries.
        cancelTimerDisposable();

        return Observable.error(e);

    }

    private void notifyAttemptRetry(Integer time) throws Exception {

        if (onRetryListener != null) {

            onRetryListener.onAttemptRetry(retryCount, time);

        }

    }

    /**
     * Nulling the field keeps a later call from disposing the same countdown twice.
     */
    private void cancelTimerDisposable() {

        if (timerDisposable != null && !timerDisposable.isDisposed()) {

            timerDisposable.dispose();

            timerDisposable = null;

        }

    }

}

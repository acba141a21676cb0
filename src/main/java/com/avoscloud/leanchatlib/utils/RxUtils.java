/*
 * Builds RxJava observables for the chat library: wrapping callables, merging cached and remote
 * data, uploading a local file as an AVFile, and second-based countdowns. io_main is the
 * transformer countDownTimer uses to subscribe on the IO scheduler and deliver on the main thread.
 * just is the null-tolerant source that createLeancloudFileObservable starts from.
 */
package com.avoscloud.leanchatlib.utils;

import android.content.Context;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class RxUtils {

  public static <T> Observable<T> makeObservable(Callable<T> func) {
    return Observable.fromCallable(func);
  }

  /**
   * cacheObservable is subscribed twice, once to test for emptiness and again inside concat. With
   * an empty cache, remote errors reach the subscriber; otherwise cached items come first and a
   * failing remote just completes the stream.
   */
  public static <T> Observable<T> aggrCacheAndRemote(Observable<T> cacheObservable, Observable<T> remoteObservable) {
    return cacheObservable
            .isEmpty()
            .toObservable()
            .flatMap((Boolean isEmpty) -> {
              return isEmpty ?
                      remoteObservable.onErrorResumeNext((throwable) -> {
                        return Observable.error(throwable);
                      }) :
                      Observable.concat(cacheObservable, remoteObservable.onErrorResumeNext((throwable) -> {
                        return Observable.empty();
                      }));
            });
  }

  public static Observable<AVFile> createLeancloudFileObservable(Context context, String absolutePath, boolean isCompressPic) {
    // A null path yields an empty observable, so nothing is compressed or uploaded. No scheduler
    // is applied here, so compression and save run on whatever thread subscribes.
    return just(absolutePath)
            .map((String filePath) -> {
              if (isCompressPic) {
                File file = ImageUtils.getCompressedImgFile(context, filePath);
                return file.getAbsolutePath();
              } else {
                return filePath;
              }
            })
            .flatMap(filePath -> {
              try {
                // The current time in milliseconds names the uploaded file.
                AVFile avFile = AVFile.withAbsoluteLocalPath("" + System.currentTimeMillis(),
                        filePath);
                avFile.save();
                return just(avFile);
              } catch (FileNotFoundException e) {
                // Both failure types become error notifications instead of exceptions thrown from
                // the lambda.
                return Observable.error(e);
              } catch (AVException e) {
                return Observable.error(e);
              }
            })
            .filter((AVFile avFile) -> {
              return avFile != null;
            });
  }

  public static Observable<Long> countDownTimer(int time) {
    // The first tick is immediate and take(time + 1) stops after zero, so time 3 emits 3, 2, 1, 0
    // across three seconds.
    return Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(time + 1)
            .map((Long increaseTime) -> {
              return time - increaseTime;
            })
            .compose(io_main());
  }

  public static Observable<Long> countDownTimer(long time) {
    return Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(time + 1)
            .map((Long increaseTime) -> {
              return time - increaseTime;
            })
            .compose(io_main());
  }

  public static Observable<Integer> countdown(int deltaTime) {
    // Negative input is clamped to zero, which still emits a single 0.
    deltaTime = (deltaTime < 0 ? 0 : deltaTime);
    int finalDeltaTime = deltaTime;
    // The first value arrives after 200 ms, then one per second, so 2 gives 2, 1, 0.
    return Observable.interval(200, 1000, TimeUnit.MILLISECONDS)
            .map((time) -> {
              return finalDeltaTime - time.intValue();
            })
            .take(deltaTime + 1)
            .observeOn(AndroidSchedulers.mainThread());
  }

  // the transform method
  public static <T> ObservableTransformer<T, T> io_main() {
    return upstream -> {
      return upstream
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
    };
  }

  public static <T> Observable<T> just(T value) {
    // Defer moves the null check to subscription time and returns empty for null, since RxJava 2
    // rejects null values in Observable.just.
    return Observable.defer(() -> {
      if (value == null) {
        return Observable.empty();
      } else {
        return Observable.just(value);
      }
    });
  }

  public static Observable<Long> countdown(long i) {
    // Input is in milliseconds and truncated to whole seconds: 5500 gives 5, emitting 5 down to 0
    // with the first at once. No observeOn is applied, so values arrive on interval's computation
    // scheduler.
    final long delta_time = (i < 0 ? 0 : i) / 1000;
    Observable timer = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
            .map((aLong) -> delta_time - aLong.intValue())
            .take(delta_time + 1);
    return ((Observable<Long>) timer);
  }


}

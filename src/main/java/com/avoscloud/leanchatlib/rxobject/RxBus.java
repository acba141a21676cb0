package com.avoscloud.leanchatlib.rxobject;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * An app-wide event bus over RxJava: post sends an event to every subscriber of its class.
 */
public class RxBus {
  private static volatile RxBus instance;
  private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();

  public static RxBus get() {
    if (instance == null) {
      synchronized (RxBus.class) {
        if (instance == null) {
          instance = new RxBus();
        }
      }
    }
    return instance;
  }

  public void post(Object event) {
    bus.onNext(event);
  }

  public <T> Flowable<T> toFlowable(Class<T> eventType) {
    return bus.ofType(eventType);
  }
}

package com.brinedor.weather.base.message;

import rx.e_2;
import rx.subjects.PublishSubject;
import rx.subjects.d;

public class RxBus {

  /**
   * volatile, so a thread that reads a non-null instance sees it fully constructed.
   */
  private static volatile RxBus instance;

  private final d subject;

  private RxBus() {
    subject = new rx.subjects.c<>(PublishSubject.J());
  }

  public static RxBus getInstance() {
    RxBus rxBus = instance;
    if (instance == null) {
      synchronized (RxBus.class) {
        rxBus = instance;
        // Re-checked under the lock so that two racing threads cannot each create a bus.
        if (instance == null) {
          rxBus = new RxBus();
          instance = rxBus;
        }
      }
    }

    return rxBus;
  }

  public void post(Object object) {
    subject.onNext(object);
  }

  public <T> e_2<T> toObservable(Class<T> type) {
    return subject.b(type);
  }
}

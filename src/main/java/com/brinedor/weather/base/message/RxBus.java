/*
 * Process-wide bus: post sends any object to current subscribers, and toObservable filters the
 * stream to one class and its subclasses. A PublishSubject means subscribers see only later posts.
 * The SerializedSubject wrapper delivers posts from several threads one at a time.
 */
package com.brinedor.weather.base.message;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public class RxBus {

  private static volatile RxBus instance;

  private final SerializedSubject<Object, Object> subject;

  private RxBus() {
    subject = new SerializedSubject<>(PublishSubject.create());
  }

  public static RxBus getInstance() {
    RxBus rxBus = instance;
    if (rxBus == null) {
      synchronized (RxBus.class) {
        rxBus = instance;
        // Double-checked locking on the volatile field makes sure only one instance is created.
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

  public <T> Observable<T> toObservable(Class<T> type) {
    return subject.ofType(type);
  }
}

package com.brinedor.weather.base.message;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {

  /**
   * volatile, so a thread that reads a non-null instance sees it fully constructed.
   */
  private static volatile RxBus instance;

  /**
   * One subject for every bus class: the RxBus classes of the other base packages extend this one,
   * so whatever is posted through any of them reaches the listeners of all of them.
   */
  private static final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

  protected RxBus() {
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

  /**
   * A Message2 posted through another package's Message2 class is handed over as the requested
   * Message2 class, with the same code, payload and tag.
   */
  public <T> Observable<T> toObservable(final Class<T> type) {
    if (Message2.class.isAssignableFrom(type)) {
      return subject.filter(o -> o instanceof Message2)
          .map(o -> type.isInstance(o) ? type.cast(o) : convert((Message2) o, type))
          .filter(o -> o != null);
    }
    return subject.ofType(type);
  }

  private static <T> T convert(Message2 message, Class<T> type) {
    try {
      return type.getConstructor(int.class, Object.class, String.class)
          .newInstance(message.code, message.payload, message.tag);
    } catch (Exception e) {
      return null;
    }
  }
}

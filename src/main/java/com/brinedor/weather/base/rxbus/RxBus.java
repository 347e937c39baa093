package com.brinedor.weather.base.rxbus;

import rx.Observable;

/**
 * The shared app bus seen through this package: posts and listeners meet those of
 * {@link com.brinedor.weather.base.message.RxBus}.
 */
public class RxBus extends com.brinedor.weather.base.message.RxBus {

    private static volatile RxBus instance;

    protected RxBus() {
    }

    public static RxBus getInstance() {
        RxBus rxBus = instance;
        if (rxBus == null) {
            synchronized (RxBus.class) {
                rxBus = instance;
                if (rxBus == null) {
                    rxBus = new RxBus();
                    instance = rxBus;
                }
            }
        }
        return rxBus;
    }

    /**
     * Listeners of RxEvent get both posted RxEvents and posted Message2s, the code becoming the type
     * and the payload the data.
     */
    @Override
    public <T> Observable<T> toObservable(final Class<T> type) {
        if (type == RxEvent.class) {
            Observable<RxEvent> events = super.toObservable(RxEvent.class);
            Observable<RxEvent> messages = super.toObservable(com.brinedor.weather.base.message.Message2.class)
                    .map(m -> new RxEvent(m.code, m.payload));
            return Observable.merge(events, messages).cast(type);
        }
        return super.toObservable(type);
    }
}

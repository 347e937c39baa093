package com.brinedor.weather.base.cache;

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
}

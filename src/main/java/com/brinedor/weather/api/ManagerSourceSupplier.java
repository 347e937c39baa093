/*
 * This Func0 captures a WeatherDataManager and an Observable source at creation, and each call()
 * passes both to WeatherDataManager.fetchSet, returning whatever comes back.
 */
package com.brinedor.weather.api;

import rx.Observable;
import rx.functions.Func0;

final class ManagerSourceSupplier implements Func0 {
    private final WeatherDataManager manager;
    /**
     * The source is only held here, and any work done on it happens inside fetchSet.
     */
    private final Observable source;

    private ManagerSourceSupplier(WeatherDataManager manager, Observable source) {
        this.manager = manager;
        this.source = source;
    }

    public static Func0 create(WeatherDataManager manager, Observable source) {
        return new ManagerSourceSupplier(manager, source);
    }

    private static Func0 createInternal(WeatherDataManager manager, Observable source) {
        return new ManagerSourceSupplier(manager, source);
    }

    @Override
    public Object call() {
        return WeatherDataManager.fetchSet(this.manager, this.source);
    }
}

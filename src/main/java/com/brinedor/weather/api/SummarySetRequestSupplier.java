/*
 * Adapts a WeatherDataManager to RxJava's Func0: create binds one manager, and each call() invokes
 * its requestSummarySet and returns that result, so the request runs only when called.
 */
package com.brinedor.weather.api;

import rx.functions.Func0;

final class SummarySetRequestSupplier implements Func0 {
    private final WeatherDataManager manager;

    private SummarySetRequestSupplier(WeatherDataManager manager) {
        this.manager = manager;
    }

    public static Func0 create(WeatherDataManager manager) {
        return new SummarySetRequestSupplier(manager);
    }

    private static Func0 createInternal(WeatherDataManager manager) {
        return new SummarySetRequestSupplier(manager);
    }

    @Override
    public Object call() {
        return this.manager.requestSummarySet();
    }
}

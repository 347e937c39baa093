/*
 * Adapts a WeatherDataManager to RxJava's Func0: create binds one manager, and each later call()
 * invokes that manager's requestCurrentModel and returns its result unchanged, so the request runs
 * at call time rather than at creation.
 */
package com.brinedor.weather.api;

import rx.functions.Func0;

final class CurrentModelRequestSupplier implements Func0 {
    private final WeatherDataManager manager;

    private CurrentModelRequestSupplier(WeatherDataManager manager) {
        this.manager = manager;
    }

    public static Func0 create(WeatherDataManager manager) {
        return new CurrentModelRequestSupplier(manager);
    }

    private static Func0 createInternal(WeatherDataManager manager) {
        return new CurrentModelRequestSupplier(manager);
    }

    @Override
    public Object call() {
        return this.manager.requestCurrentModel();
    }
}

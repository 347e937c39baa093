/*
 * Adapts a WeatherDataManager to RxJava's Action0: create binds one manager, and each call() runs
 * that manager's onModelRequestDone, taking no argument and returning nothing.
 */
package com.brinedor.weather.api;

import rx.functions.Action0;

final class ModelRequestDoneAction implements Action0 {
    private final WeatherDataManager manager;

    private ModelRequestDoneAction(WeatherDataManager manager) {
        this.manager = manager;
    }

    public static Action0 create(WeatherDataManager manager) {
        return new ModelRequestDoneAction(manager);
    }

    private static Action0 createInternal(WeatherDataManager manager) {
        return new ModelRequestDoneAction(manager);
    }

    @Override
    public void call() {
        this.manager.onModelRequestDone();
    }
}

/*
 * Adapts a WeatherDataManager to RxJava's Action0: create binds one manager, and each call() runs
 * that manager's onCurrentRequestDone, taking no argument and returning nothing.
 */
package com.brinedor.weather.api;

import rx.functions.Action0;

final class CurrentRequestDoneAction implements Action0 {
    private final WeatherDataManager manager;

    private CurrentRequestDoneAction(WeatherDataManager manager) {
        this.manager = manager;
    }

    public static Action0 create(WeatherDataManager manager) {
        return new CurrentRequestDoneAction(manager);
    }

    private static Action0 createInternal(WeatherDataManager manager) {
        return new CurrentRequestDoneAction(manager);
    }

    @Override
    public void call() {
        this.manager.onCurrentRequestDone();
    }
}

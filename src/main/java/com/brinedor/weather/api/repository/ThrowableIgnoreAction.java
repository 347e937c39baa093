/*
 * Wraps WeatherRepository.logCityWeatherError as a single shared Action1 for Throwable.
 */
package com.brinedor.weather.api.repository;

import rx.functions.Action1;

/*package*/ final class ThrowableIgnoreAction implements Action1<Throwable> {
    private static final ThrowableIgnoreAction INSTANCE = new ThrowableIgnoreAction();

    private ThrowableIgnoreAction(){}

    public static Action1 instance(){
        return INSTANCE;
    }

    @Override
    public void call(Throwable throwable) {
        // Each throwable goes to logCityWeatherError and is not rethrown.
        WeatherRepository.logCityWeatherError(throwable);
    }
}

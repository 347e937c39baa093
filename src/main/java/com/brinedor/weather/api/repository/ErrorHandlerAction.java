/*
 * Forwards every Throwable to the static WeatherRepository.logWeatherError through one shared,
 * stateless Action1.
 */
package com.brinedor.weather.api.repository;

import rx.functions.Action1;

/*package*/ final class ErrorHandlerAction implements Action1<Throwable> {
    /**
     * One shared instance; nothing is stored per call.
     */
    private static final Action1 INSTANCE = new ErrorHandlerAction();

    private ErrorHandlerAction() {
    }

    public static Action1 instance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable throwable) {
        WeatherRepository.logWeatherError(throwable);
    }
}

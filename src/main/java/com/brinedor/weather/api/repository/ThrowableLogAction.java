/*
 * Wraps WeatherRepository.ignoreError as a single shared Action1 for Throwable.
 */
package com.brinedor.weather.api.repository;

import rx.functions.Action1;

/*package*/ final class ThrowableLogAction implements Action1<Throwable> {
    private static final Action1 INSTANCE = new ThrowableLogAction();

    private ThrowableLogAction() {
    }

    public static Action1 instance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable throwable) {
        // Each throwable is handed to ignoreError and nothing is rethrown.
        WeatherRepository.ignoreError(throwable);
    }
}

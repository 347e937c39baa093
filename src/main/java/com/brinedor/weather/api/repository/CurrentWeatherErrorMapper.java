/*
 * Converts a Throwable into the value WeatherCacheRepository.emptyCurrentWeather produces, using
 * one shared instance since no state is kept.
 */
package com.brinedor.weather.api.repository;

import rx.functions.Func1;

final class CurrentWeatherErrorMapper implements Func1 {
        private static final CurrentWeatherErrorMapper INSTANCE = new CurrentWeatherErrorMapper();

        private CurrentWeatherErrorMapper() {
        }

        public static Func1 instance() {
            return INSTANCE;
        }

        @Override
        public Object call(Object throwable) {
            // The cast from the raw Object argument fails with ClassCastException for
            // non-Throwable input.
            return WeatherCacheRepository.emptyCurrentWeather((Throwable) throwable);
        }
    }

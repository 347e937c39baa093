/*
 * Hands a Throwable to WeatherCacheRepository.emptyDailyWeather and returns its result, through
 * one stateless instance shared by all callers.
 */
package com.brinedor.weather.api.repository;

import rx.functions.Func1;

final class DailyWeatherErrorMapper implements Func1 {
        private static final DailyWeatherErrorMapper INSTANCE = new DailyWeatherErrorMapper();

        private DailyWeatherErrorMapper() {
        }

        public static Func1 instance() {
            return INSTANCE;
        }

        @Override
        public Object call(Object throwable) {
            // A non-Throwable argument to this raw Func1 fails at the cast with
            // ClassCastException.
            return WeatherCacheRepository.emptyDailyWeather((Throwable) throwable);
        }
    }

package com.brinedor.weather.api.repository;

import rx.functions.Func1;

/**
 * Passes a Throwable to WeatherCacheRepository.emptyWeatherDataSetByCity and returns the result,
 * using one stateless instance shared by every caller.
 */
final class WeatherDataSetByCityErrorMapper implements Func1 {
        private static final WeatherDataSetByCityErrorMapper INSTANCE = new WeatherDataSetByCityErrorMapper();

        private WeatherDataSetByCityErrorMapper() {
        }

        public static Func1 instance() {
            return INSTANCE;
        }

        @Override
        public Object call(Object throwable) {
            // The raw Func1 argument is cast, so non-Throwable input throws ClassCastException.
            return WeatherCacheRepository.emptyWeatherDataSetByCity((Throwable) throwable);
        }
    }

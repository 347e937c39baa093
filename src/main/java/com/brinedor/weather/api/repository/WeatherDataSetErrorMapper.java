/*
 * Turns a Throwable into what WeatherCacheRepository.emptyWeatherDataSet returns, through one
 * shared instance that keeps no state.
 */
package com.brinedor.weather.api.repository;

import rx.functions.Func1;

final class WeatherDataSetErrorMapper implements Func1 {
        private static final WeatherDataSetErrorMapper INSTANCE = new WeatherDataSetErrorMapper();

        private WeatherDataSetErrorMapper() {
        }

        public static Func1 instance() {
            return INSTANCE;
        }

        @Override
        public Object call(Object throwable) {
            // A non-Throwable passed to this raw call fails here with ClassCastException.
            return WeatherCacheRepository.emptyWeatherDataSet((Throwable) throwable);
        }
    }

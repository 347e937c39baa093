/*
 * Sends a Throwable through WeatherCacheRepository.emptyHoursWeather, providing a single reusable
 * instance because the mapper keeps no fields beyond it.
 */
package com.brinedor.weather.api.repository;

import rx.functions.Func1;

final class HoursWeatherErrorMapper implements Func1 {
        private static final HoursWeatherErrorMapper INSTANCE = new HoursWeatherErrorMapper();

        private HoursWeatherErrorMapper() {
        }

        public static Func1 instance() {
            return INSTANCE;
        }

        @Override
        public Object call(Object throwable) {
            // The raw Func1 argument is cast, so non-Throwable input fails with
            // ClassCastException.
            return WeatherCacheRepository.emptyHoursWeather((Throwable) throwable);
        }
    }

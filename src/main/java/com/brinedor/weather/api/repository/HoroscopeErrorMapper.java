/*
 * Passes a Throwable to WeatherCacheRepository.emptyHoroscope and returns the result, through one
 * shared instance with no state.
 */
package com.brinedor.weather.api.repository;

import rx.functions.Func1;

final class HoroscopeErrorMapper implements Func1 {
        private static final HoroscopeErrorMapper INSTANCE = new HoroscopeErrorMapper();

        private HoroscopeErrorMapper() {
        }

        public static Func1 instance() {
            return INSTANCE;
        }

        @Override
        public Object call(Object throwable) {
            // Casting the raw Object argument throws ClassCastException when the argument is not a
            // Throwable.
            return WeatherCacheRepository.emptyHoroscope((Throwable) throwable);
        }
    }

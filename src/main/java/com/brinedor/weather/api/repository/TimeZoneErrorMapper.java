/*
 * Maps a Throwable to WeatherCacheRepository.emptyTimeZone's result using one shared, stateless
 * instance.
 */
package com.brinedor.weather.api.repository;

import rx.functions.Func1;

final class TimeZoneErrorMapper implements Func1 {
        private static final TimeZoneErrorMapper INSTANCE = new TimeZoneErrorMapper();

        private TimeZoneErrorMapper() {
        }

        public static Func1 instance() {
            return INSTANCE;
        }

        @Override
        public Object call(Object throwable) {
            // A non-Throwable passed to this raw call causes ClassCastException at the cast.
            return WeatherCacheRepository.emptyTimeZone((Throwable) throwable);
        }
    }

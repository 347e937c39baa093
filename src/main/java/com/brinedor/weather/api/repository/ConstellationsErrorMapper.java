/*
 * Maps a Throwable through WeatherCacheRepository.emptyConstellations, exposing a single stateless
 * instance that any caller may reuse.
 */
package com.brinedor.weather.api.repository;

import rx.functions.Func1;

final class ConstellationsErrorMapper implements Func1 {
        private static final ConstellationsErrorMapper INSTANCE = new ConstellationsErrorMapper();

        private ConstellationsErrorMapper() {
        }

        public static Func1 instance() {
            return INSTANCE;
        }

        @Override
        public Object call(Object throwable) {
            // The raw Func1 parameter is cast, so passing anything other than a Throwable throws
            // ClassCastException.
            return WeatherCacheRepository.emptyConstellations((Throwable) throwable);
        }
    }

/*
 * Turns a Throwable into whatever WeatherCacheRepository.emptyAqi returns for it. One shared
 * instance serves every caller because the class holds no state.
 */
package com.brinedor.weather.api.repository;

import rx.functions.Func1;

final class AqiErrorMapper implements Func1 {
        private static final AqiErrorMapper INSTANCE = new AqiErrorMapper();

        private AqiErrorMapper() {
        }

        public static Func1 instance() {
            return INSTANCE;
        }

        @Override
        public Object call(Object throwable) {
            // The raw Func1 signature takes Object, so any argument that is not a Throwable fails
            // here with ClassCastException.
            return WeatherCacheRepository.emptyAqi((Throwable) throwable);
        }
    }

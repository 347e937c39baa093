/*
 * Runs a Throwable through WeatherCacheRepository.emptyUvIndex and returns the outcome, through a
 * single stateless instance shared by all.
 */
package com.brinedor.weather.api.repository;

import rx.functions.Func1;

final class UvIndexErrorMapper implements Func1 {
        private static final UvIndexErrorMapper INSTANCE = new UvIndexErrorMapper();

        private UvIndexErrorMapper() {
        }

        public static Func1 instance() {
            return INSTANCE;
        }

        @Override
        public Object call(Object throwable) {
            // Non-Throwable input to the raw parameter fails with ClassCastException here.
            return WeatherCacheRepository.emptyUvIndex((Throwable) throwable);
        }
    }

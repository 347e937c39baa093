/*
 * Converts a Throwable with WeatherCacheRepository.emptyWallpaperCates, exposing one shared
 * instance that holds no state.
 */
package com.brinedor.weather.api.repository;

import rx.functions.Func1;

final class WallpaperCatesErrorMapper implements Func1 {
        private static final WallpaperCatesErrorMapper INSTANCE = new WallpaperCatesErrorMapper();

        private WallpaperCatesErrorMapper() {
        }

        public static Func1 instance() {
            return INSTANCE;
        }

        @Override
        public Object call(Object throwable) {
            // The cast from raw Object throws ClassCastException when the argument is not a
            // Throwable.
            return WeatherCacheRepository.emptyWallpaperCates((Throwable) throwable);
        }
    }

/*
 * Maps a Throwable through WeatherCacheRepository.emptyWallpapers, via a single stateless instance
 * that is safe to share.
 */
package com.brinedor.weather.api.repository;

import rx.functions.Func1;

final class WallpapersErrorMapper implements Func1 {
        private static final WallpapersErrorMapper INSTANCE = new WallpapersErrorMapper();

        private WallpapersErrorMapper() {
        }

        public static Func1 instance() {
            return INSTANCE;
        }

        @Override
        public Object call(Object throwable) {
            // Any argument that is not a Throwable fails at this cast with ClassCastException.
            return WeatherCacheRepository.emptyWallpapers((Throwable) throwable);
        }
    }

/*
 * Wraps only a service reference; each subscription calls
 * WeatherCacheRepository.fetchWallpaperCates with its subscriber, and no other arguments are
 * involved.
 */
package com.brinedor.weather.api.repository;

import rx.Observable;
import rx.Subscriber;

final class ForwardOnSubscribeRoot implements Observable.OnSubscribe {
        private final WeatherCacheRepository service;

        private ForwardOnSubscribeRoot(WeatherCacheRepository service) {
            this.service = service;
        }

        /**
         * Returns a new instance per call, even for the same service, because nothing is cached.
         */
        public static Observable.OnSubscribe of(WeatherCacheRepository service) {
            return new ForwardOnSubscribeRoot(service);
        }
        
        @Override
        public void call(Object subscriber) {
            service.fetchWallpaperCates((Subscriber) subscriber);
        }
    }

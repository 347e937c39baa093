/*
 * Binds a service to an int index and, on each subscription, forwards that index with the
 * subscriber to WeatherCacheRepository.loadWallpapers. Nothing runs until then.
 */
package com.brinedor.weather.api.repository;

import rx.Observable;
import rx.Subscriber;

final class ForwardOnSubscribeIndexed implements Observable.OnSubscribe {
        private final WeatherCacheRepository service;
        private final int                    index;

        private ForwardOnSubscribeIndexed(WeatherCacheRepository service, int index) {
            this.service = service;
            this.index = index;

        }

        /**
         * Builds a fresh instance for every call; the index is stored as given, with no range
         * check here.
         */
        public static Observable.OnSubscribe of(WeatherCacheRepository service, int index) {
            return new ForwardOnSubscribeIndexed(service, index);
        }
        
        @Override
        public void call(Object subscriber) {
            service.loadWallpapers(index, (Subscriber) subscriber);
        }
    }

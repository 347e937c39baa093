/*
 * Defers a call to WeatherCacheRepository.loadAqi. The name is captured when the object is built,
 * and each subscription passes its own subscriber together with that name.
 */
package com.brinedor.weather.api.repository;

import rx.Observable;
import rx.Subscriber;

final class AqiOnSubscribe implements Observable.OnSubscribe {
        private final WeatherCacheRepository service;
        private final String                 name;

        private AqiOnSubscribe(WeatherCacheRepository service, String name) {
            this.service = service;
            this.name = name;

        }

        /**
         * The constructor is private, so this factory is the only way to build one; the same
         * service and name are reused for every subscription.
         */
        public static Observable.OnSubscribe of(WeatherCacheRepository service, String name) {
            return new AqiOnSubscribe(service, name);
        }
        
        @Override
        public void call(Object subscriber) {
            service.loadAqi(name, (Subscriber) subscriber);
        }
    }

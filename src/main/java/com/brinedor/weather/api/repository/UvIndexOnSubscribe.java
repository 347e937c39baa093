/*
 * Delays WeatherCacheRepository.loadUvIndex until subscription, sending the stored name and each
 * arriving subscriber; a second subscription repeats the call.
 */
package com.brinedor.weather.api.repository;

import rx.Observable;
import rx.Subscriber;

final class UvIndexOnSubscribe implements Observable.OnSubscribe {
        private final WeatherCacheRepository service;
        private final String                 name;

        private UvIndexOnSubscribe(WeatherCacheRepository service, String name) {
            this.service = service;
            this.name = name;

        }

        /**
         * The only constructor is private, so instances come solely from this factory.
         */
        public static Observable.OnSubscribe of(WeatherCacheRepository service, String name) {
            return new UvIndexOnSubscribe(service, name);
        }
        
        @Override
        public void call(Object subscriber) {
            service.loadUvIndex(name, (Subscriber) subscriber);
        }
    }

/*
 * Stores two strings and, on every subscription, passes them with the subscriber to
 * WeatherCacheRepository.fetchWeatherDataSetByCity. The call takes place only when a subscriber
 * arrives, not at construction.
 */
package com.brinedor.weather.api.repository;

import rx.Observable;
import rx.Subscriber;

final class ForwardOnSubscribePair implements Observable.OnSubscribe {
        private final WeatherCacheRepository service;
        private final String first;
        private final String              second;

        private ForwardOnSubscribePair(WeatherCacheRepository service, String first, String second) {
            this.service = service;
            this.first = first;
            this.second = second;
        }

        /**
         * The argument order matters: first and second reach fetchWeatherDataSetByCity in exactly
         * this order, so swapping them here swaps them there too.
         */
        public static Observable.OnSubscribe of(WeatherCacheRepository service, String first, String second) {
            return new ForwardOnSubscribePair(service, first, second);
        }
        
        @Override
        public void call(Object subscriber) {
            service.fetchWeatherDataSetByCity(first, second, (Subscriber) subscriber);
        }
    }

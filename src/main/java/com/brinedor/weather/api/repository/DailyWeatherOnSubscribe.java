/*
 * Postpones WeatherCacheRepository.loadDailyWeather until subscription time. The captured name and
 * the incoming subscriber are passed on each time call runs, once for every subscription.
 */
package com.brinedor.weather.api.repository;

import rx.Observable;
import rx.Subscriber;

final class DailyWeatherOnSubscribe implements Observable.OnSubscribe {
        private final WeatherCacheRepository service;
        private final String                 name;

        private DailyWeatherOnSubscribe(WeatherCacheRepository service, String name) {
            this.service = service;
            this.name = name;

        }

        /**
         * The only way to create an instance, since the constructor is private; the service and
         * name stay fixed afterwards.
         */
        public static Observable.OnSubscribe of(WeatherCacheRepository service, String name) {
            return new DailyWeatherOnSubscribe(service, name);
        }
        
        @Override
        public void call(Object subscriber) {
            service.loadDailyWeather(name, (Subscriber) subscriber);
        }
    }

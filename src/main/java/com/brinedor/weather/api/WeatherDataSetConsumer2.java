package com.brinedor.weather.api;

import com.brinedor.weather.apiv2.model.WeatherDataSet;

import rx.functions.Action1;

/**
 * A single stateless instance is shared. Each WeatherDataSet goes to markAsRemoteSource, and other
 * types throw ClassCastException.
 */
final class WeatherDataSetConsumer2 implements Action1 {
    private static final WeatherDataSetConsumer2 INSTANCE = new WeatherDataSetConsumer2();

    private WeatherDataSetConsumer2() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        WeatherRepository.markAsRemoteSource((WeatherDataSet) obj);
    }
}

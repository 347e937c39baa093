/*
 * A stateless Func1 shared as one instance, which casts each item to WeatherSetModel and returns
 * WeatherDataManager.summarizeSet's result; other types throw ClassCastException.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherSetModel;

import rx.functions.Func1;

final class WeatherSetSummarizer implements Func1 {
    private static final WeatherSetSummarizer INSTANCE = new WeatherSetSummarizer();

    private WeatherSetSummarizer() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherDataManager.summarizeSet((WeatherSetModel) obj);
    }
}

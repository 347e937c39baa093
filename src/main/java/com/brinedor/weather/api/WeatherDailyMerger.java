/*
 * A stateless Func2 shared as one instance, which casts its first argument to WeatherModel and its
 * second to WeatherDailyModel, then returns WeatherDataManager.mergeDaily's result; swapping the
 * arguments throws ClassCastException.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherDailyModel;
import com.brinedor.weather.api.model.WeatherModel;

import rx.functions.Func2;

final class WeatherDailyMerger implements Func2 {
    private static final WeatherDailyMerger INSTANCE = new WeatherDailyMerger();

    private WeatherDailyMerger() {
    }

    public static Func2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj, Object obj2) {
        return WeatherDataManager.mergeDaily((WeatherModel) obj, (WeatherDailyModel) obj2);
    }
}

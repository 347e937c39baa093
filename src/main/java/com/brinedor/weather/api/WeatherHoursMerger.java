/*
 * A stateless Func2 shared as one instance, which casts its first argument to WeatherModel and its
 * second to WeatherHoursModel, then returns WeatherDataManager.mergeHours's result; swapping the
 * arguments throws ClassCastException.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherHoursModel;
import com.brinedor.weather.api.model.WeatherModel;

import rx.functions.Func2;

final class WeatherHoursMerger implements Func2 {
    private static final WeatherHoursMerger INSTANCE = new WeatherHoursMerger();

    private WeatherHoursMerger() {
    }

    public static Func2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj, Object obj2) {
        return WeatherDataManager.mergeHours((WeatherModel) obj, (WeatherHoursModel) obj2);
    }
}

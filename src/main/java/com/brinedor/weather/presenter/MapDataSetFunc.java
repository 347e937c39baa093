/*
 * Stateless shared map function: it casts each item to WeatherDataSet and returns
 * WeatherPresenter.isDataSetPresent's result for it.
 */
package com.brinedor.weather.presenter;

import com.brinedor.weather.apiv2.model.WeatherDataSet;

final class MapDataSetFunc implements rx.functions.Func1 {

    private static final MapDataSetFunc INSTANCE = new MapDataSetFunc();

    private MapDataSetFunc(){}

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return WeatherPresenter.isDataSetPresent((WeatherDataSet) o);
    }
}

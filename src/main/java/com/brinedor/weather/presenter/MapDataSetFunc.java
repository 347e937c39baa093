package com.brinedor.weather.presenter;

import com.brinedor.weather.apiv2.model.WeatherDataSet;

/**
 * Holds no state and calls the static isDataSetPresent, so one instance serves all.
 */
final class MapDataSetFunc implements rx.c.p {

    private static final MapDataSetFunc INSTANCE = new MapDataSetFunc();

    private MapDataSetFunc(){}

    public static rx.c.p getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return WeatherPresenter.isDataSetPresent((WeatherDataSet) o);
    }
}

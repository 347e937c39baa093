/*
 * A single shared, stateless function returns WeatherRepository.isDataSetUsable for each
 * WeatherDataSet from the apiv2 model package; other input types throw ClassCastException.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.apiv2.model.WeatherDataSet;

import rx.functions.Func1;

final class UsableDataSetFilter implements Func1 {
    private static final UsableDataSetFilter INSTANCE = new UsableDataSetFilter();

    private UsableDataSetFilter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherRepository.isDataSetUsable((WeatherDataSet) obj);
    }
}

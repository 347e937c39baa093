/*
 * Unwraps a WrapData of WeatherDataSet into its dataset, through a single shared stateless Func1.
 */
package com.brinedor.weather.api.repository;

import com.brinedor.weather.api.model.WrapData;
import com.brinedor.weather.apiv2.model.WeatherDataSet;

import rx.functions.Func1;

/*package*/ final class WrapDataValueFunc implements Func1<WrapData<WeatherDataSet>, WeatherDataSet> {
    private static final Func1 INSTANCE = new WrapDataValueFunc();

    private WrapDataValueFunc() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public WeatherDataSet call(WrapData<WeatherDataSet> model) {
        // A null wrapper throws NullPointerException, and an empty wrapper yields null.
        return model.getData();
    }
}

/*
 * Unwraps a WrapData of HoroscopeModel into the model it holds, through one shared stateless
 * Func1.
 */
package com.brinedor.weather.api.repository;

import com.brinedor.weather.api.model.HoroscopeModel;
import com.brinedor.weather.api.model.WrapData;

import rx.functions.Func1;

/*package*/ final class WrapDataGetDataFunc implements Func1<WrapData<HoroscopeModel>, HoroscopeModel> {
    private static final Func1 INSTANCE = new WrapDataGetDataFunc();

    private WrapDataGetDataFunc() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public HoroscopeModel call(WrapData<HoroscopeModel> data) {
        // A null wrapper throws NullPointerException, and a wrapper holding no model returns null.
        return data.getData();
    }
}

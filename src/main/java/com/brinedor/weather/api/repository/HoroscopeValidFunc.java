/*
 * Adapts HoroscopeModel.isVaild into a shared Func1 that returns a Boolean.
 */
package com.brinedor.weather.api.repository;

import com.brinedor.weather.api.model.HoroscopeModel;

import rx.functions.Func1;

/*package*/ final class HoroscopeValidFunc implements Func1<HoroscopeModel, Boolean> {
    private static final Func1 INSTANCE = new HoroscopeValidFunc();

    private HoroscopeValidFunc() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(HoroscopeModel model) {
        // A null model throws NullPointerException here.
        return model.isVaild();
    }
}

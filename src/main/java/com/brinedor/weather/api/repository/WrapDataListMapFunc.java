package com.brinedor.weather.api.repository;

import com.brinedor.weather.api.model.HoroscopeModel;
import com.brinedor.weather.api.model.WrapData;
import com.brinedor.weather.api.model.WrapDataList;

import rx.functions.Func1;

/*package*/ final class WrapDataListMapFunc implements Func1<WrapDataList<HoroscopeModel>, WrapData<HoroscopeModel>> {
    /**
     * Stateless and shared. It turns the whole list into a single wrapper through
     * WeatherRepository.wrapConstellations.
     */
    private static final Func1 INSTANCE = new WrapDataListMapFunc();

    private WrapDataListMapFunc() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public WrapData<HoroscopeModel> call(WrapDataList<HoroscopeModel> list) {
        return WeatherRepository.wrapConstellations(list);
    }
}

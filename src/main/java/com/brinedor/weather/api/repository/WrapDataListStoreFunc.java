/*
 * Binds a WeatherRepository and turns its hasConstellationData check into a Func1 that maps a
 * WrapDataList of HoroscopeModel to a Boolean.
 */
package com.brinedor.weather.api.repository;

import com.brinedor.weather.api.model.HoroscopeModel;
import com.brinedor.weather.api.model.WrapDataList;

import rx.functions.Func1;

/*package*/ final class WrapDataListStoreFunc implements Func1<WrapDataList<HoroscopeModel>, Boolean> {

    private final WeatherRepository repository;

    private WrapDataListStoreFunc(WeatherRepository repository) {
        this.repository = repository;
    }

    /**
     * A new instance for each repository, because the check is an instance method.
     */
    public static Func1 of(WeatherRepository repository){
        return new WrapDataListStoreFunc(repository);
    }

    @Override
    public Boolean call(WrapDataList<HoroscopeModel> list) {
        return repository.hasConstellationData(list);
    }
}

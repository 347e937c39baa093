/*
 * A single shared, stateless function hands each GoCityModelList to
 * WeatherRepository.toSearchResult and returns the converted result; other input types throw
 * ClassCastException.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.GoCityModelList;

import rx.functions.Func1;

final class GoCityMapper implements Func1 {
    private static final GoCityMapper INSTANCE = new GoCityMapper();

    private GoCityMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherRepository.toSearchResult((GoCityModelList) obj);
    }
}

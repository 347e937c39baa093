/*
 * Wraps the static WeatherRepository.hasPm25 check as a stateless Func1 that maps an AqiModel to a
 * Boolean.
 */
package com.brinedor.weather.api.repository;

import com.brinedor.weather.api.model.AqiModel;

import rx.functions.Func1;

/*package*/ final class AqiModelMapFunc implements Func1<AqiModel, Boolean> {
    /**
     * One shared instance, because the class holds no state.
     */
    private static final Func1 INSTANCE = new AqiModelMapFunc();

    private AqiModelMapFunc() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(AqiModel aqiModel) {
        return WeatherRepository.hasPm25(aqiModel);
    }
}

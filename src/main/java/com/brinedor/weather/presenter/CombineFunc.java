/*
 * Stateless combiner shared as one instance: it casts its arguments, in order, to WeatherModel,
 * WeatherHoursModel and WeatherDailyModel and returns WeatherPresenter.buildSetModel's result.
 * Passing the arguments in another order causes ClassCastException.
 */
package com.brinedor.weather.presenter;

import com.brinedor.weather.api.model.WeatherDailyModel;
import com.brinedor.weather.api.model.WeatherHoursModel;
import com.brinedor.weather.api.model.WeatherModel;

final class CombineFunc implements rx.functions.Func3 {

    private static final CombineFunc INSTANCE = new CombineFunc();

    private CombineFunc(){}

    public static rx.functions.Func3 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o, Object o2, Object o3) {
        return WeatherPresenter.buildSetModel((WeatherModel) o, (WeatherHoursModel) o2, (WeatherDailyModel) o3);
    }
}

/*
 * Stateless RxJava zip function shared as a single instance. It casts its two inputs to
 * WeatherModel and WeatherHoursModel and pairs them in one WeatherSetModel through
 * NotificationService.combineModels.
 */
package com.brinedor.weather.notification;

import com.brinedor.weather.api.model.WeatherHoursModel;
import com.brinedor.weather.api.model.WeatherModel;

import rx.functions.Func2;

final class CombineModelsFunc implements Func2 {
    private static final CombineModelsFunc INSTANCE = new CombineModelsFunc();

    private CombineModelsFunc() {

    }

    public static Func2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o, Object o2) {
        return NotificationService.combineModels((WeatherModel) o, (WeatherHoursModel) o2);
    }
}

package com.brinedor.weather.notification;

import com.brinedor.weather.api.model.WeatherHoursModel;
import com.brinedor.weather.api.model.WeatherModel;

import rx.c.q;

/**
 * Expects a WeatherModel first and a WeatherHoursModel second; swapped or other types throw
 * ClassCastException.
 */
final class CombineModelsFunc implements q {
    private static final CombineModelsFunc INSTANCE = new CombineModelsFunc();

    private CombineModelsFunc() {

    }

    public static q getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object o, Object o2) {
        return NotificationService.combineModels((WeatherModel) o, (WeatherHoursModel) o2);
    }
}

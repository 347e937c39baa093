/*
 * Hooks for a weather screen: a loading indicator on and off, current conditions, two forecast
 * lists, and an error.
 */
package com.brinedor.locker.weather;

import java.util.List;

public interface WeatherCallback {

    void showLoading();

    void showCurrentWeather(WeatherModel model);

    void showForecast(List<WeatherModel> list);

    void hideLoading();

    void showDailyForecast(List<WeatherModel> list);

    void showError();

}

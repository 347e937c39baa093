/*
 * Callbacks that a presenter uses to fill one city's weather page: a render method for each card,
 * from current conditions to the horoscope and function guide, plus three methods for cards whose
 * data could not be obtained. It declares calls only and sets no order among them.
 */
package com.brinedor.weather.view;

import com.brinedor.weather.api.model.AqiModel;
import com.brinedor.weather.api.model.ConstellationModel;
import com.brinedor.weather.api.model.FunctionGuideModel;
import com.brinedor.weather.api.model.HoroscopeModel;
import com.brinedor.weather.api.model.UvIndexModel;
import com.brinedor.weather.api.model.WeatherDailyModel;
import com.brinedor.weather.api.model.WeatherHoursModel;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.api.model.WeatherPager;

import java.util.List;

/**
 * View of WeatherPresenter: the cards of one city page and their error states.
 */
public interface WeatherView2 extends BaseView {

    void renderLocationWeather(WeatherModel weatherModel);

    void renderHoursWeather(WeatherHoursModel hoursModel);

    void renderDailyWeather(WeatherDailyModel dailyModel);

    void renderUvIndex(UvIndexModel uvIndexModel);

    void renderAqi(AqiModel aqiModel);

    void renderMap(WeatherPager pager);

    void renderConstellation(List<ConstellationModel> constellationModels);

    /**
     * The chosen sign and its horoscope arrive in a single call, so the card never shows one
     * without the other.
     */
    void renderTodayHoroscope(ConstellationModel constellationModel, HoroscopeModel horoscopeModel);

    void renderFunctionGuide();

    void notifyFunctionGuide(FunctionGuideModel model, boolean isAdd);

    void showUnableLocaleError();

    void showUnableHoursWeatherError();

    void showUnableDailyWeatherError();
}

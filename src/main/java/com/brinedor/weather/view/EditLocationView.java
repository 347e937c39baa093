package com.brinedor.weather.view;

import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.api.model.WeatherSearchResult;

import java.util.List;

/**
 * View of LocationSearchPresenter: city search results, the saved cities and the located city.
 * The presenter's names (showPager, showPagers, showLocationFailed) lead to the screen's own
 * calls.
 */
public interface EditLocationView extends BaseView {

    void showSearchResult(WeatherSearchResult searchResult);

    void showCityList(List<WeatherPager> list);

    void onLocationResult(WeatherPager pager);

    void showLocating();

    void showLocationError(String errorMessage);

    void showLocatedCity(WeatherPager pager);

    default void showPager(WeatherPager pager) {
        onLocationResult(pager);
    }

    default void showPagers(List<WeatherPager> pagers) {
        showCityList(pagers);
    }

    default void showLocationFailed(String errorMessage) {
        showLocationError(errorMessage);
    }
}

package com.brinedor.weather.view;

import com.brinedor.weather.api.model.WeatherPager;

import java.util.List;

/**
 * View of PagerListPresenter: the list of city pages and the update prompt.
 */
public interface PagerListView extends BaseView {

    void loadPagers(List<WeatherPager> pagers);

    void popupAppUpdate();
}

/*
 * Used in flatMap to turn a device Location into a WeatherPager. It fetches the weather data set
 * for that position through the presenter's repository and maps the result with a LocationDataFunc
 * built from the same location.
 */
package com.brinedor.weather.presenter;

import android.location.Location;

import com.brinedor.weather.api.CacheConfig;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.apiv2.model.WeatherDataSet;

import rx.Observable;

class PagerFetchFunc implements rx.functions.Func1 {

    final LocationSearchPresenter presenter;

    PagerFetchFunc(LocationSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object call(Object o) {
        return fetchPagerAt((Location) o);
    }

    public Observable<WeatherPager> fetchPagerAt(final Location location) {
        // Cached responses are not used, and max stale is set to 4; CacheConfig decides the unit
        // of that value.
        final CacheConfig cacheConfig = new CacheConfig.CacheConfigBuilder()
                .setUseCache(false)
                .setMaxStale(4L)
                .build();

        // Latitude and longitude are narrowed from double to float before the request.
        return presenter.weatherRepository.fetchWeatherDataSet((float) location.getLatitude(), (float) location.getLongitude(), cacheConfig)
                .map(LocationDataFunc.create(location));
    }

    /**
     * Builds a pager for the location and copies only the city from the data set.
     */
    static WeatherPager buildPager(Location location, WeatherDataSet weatherDataSet) {
        WeatherPager weatherPager = new WeatherPager(location);
        weatherPager.setCity(weatherDataSet.getCity());
        return weatherPager;
    }
}

/*
 * Root of the v2 feed, which Simple XML maps from the "adc_database" element; the place, current
 * conditions, forecast and hourly list are all optional. The class also serves as a cache entry
 * through AbstractCacheEntry and records its origin in sourceType, a value not taken from the XML.
 * WeatherDaiyModelProxy reads this object to build a WeatherDailyModel.
 */
package com.brinedor.weather.apiv2.model;

import com.brinedor.weather.api.WeatherSourceType;
import com.brinedor.weather.api.cache.AbstractCacheEntry;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Root of the AccuWeather feed answer: the place, current conditions, forecast days and hours.
 * Source type: 1 memory cache, 2 remote, 3 stored fallback.
 */
@Root(name = "adc_database", strict = false)
public class WeatherDataSet extends AbstractCacheEntry implements WeatherSourceType {

    @Element(name = "local", required = false)
    private LocalModel local;
    @Element(name = "currentconditions", required = false)
    private CurrentConditionModel currentConditions;
    @Element(name = "forecast", required = false)
    private ForecastModel forecast;
    /**
     * Unlike the inline day list in ForecastModel, the hour entries here sit inside a wrapping
     * "hourly" element.
     */
    @ElementList(name = "hourly", entry = "hour", required = false)
    private List<HourlyWeatherModel> hourly;

    /**
     * Not annotated, so Simple XML leaves it at 0 until setSourceType is called.
     */
    private int sourceType;

    public LocalModel getLocal() {
        return local;
    }

    public CurrentConditionModel getCurrentConditions() {
        return currentConditions;
    }

    public ForecastModel getForecastModel() {
        return forecast;
    }

    public List<HourlyWeatherModel> getHourlyWeatherList() {
        return hourly;
    }

    /**
     * Returns null when the place block is missing.
     */
    public String getCity() {
        return local != null ? local.getCity() : null;
    }

    @Override
    public int getSourceType() {
        return sourceType;
    }

    @Override
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}

package com.brinedor.weather.apiv2;

/**
 * What a weather model can deliver: its data version (1 = OpenWeatherMap, 2 = AccuWeather data
 * set) and which optional values it carries.
 */
public interface WeatherCapabilities {

    int getVersion();

    boolean canRealFeeling();

    boolean hasTimeZone();

    boolean hasNightData();
}

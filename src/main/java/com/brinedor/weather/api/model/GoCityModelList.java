package com.brinedor.weather.api.model;

/**
 * Cities found by the GoWeather city search; the same list of cities as a WeatherSearchResult.
 */
public class GoCityModelList extends WeatherSearchResult {
}

package com.brinedor.weather.sets;

import com.brinedor.weather.api.model.WeatherSetModel;

import rx.e_2;

/**
 * Supplies weather sets as an e_2 stream; each implementation picks where they come from.
 */
public interface WeatherSetSource {
	public e_2<WeatherSetModel> getWeatherSets();
}

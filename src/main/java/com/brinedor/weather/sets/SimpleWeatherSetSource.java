package com.brinedor.weather.sets;

import com.brinedor.weather.api.model.WeatherSetModel;

import rx.e_2;

/**
 * Returns the same stream given at construction on every call, with no change.
 */
public class SimpleWeatherSetSource implements WeatherSetSource {
	
	e_2<WeatherSetModel> source;
	
	public SimpleWeatherSetSource(e_2<WeatherSetModel> source) {
		this.source = source;
	}

	@Override
	public e_2<WeatherSetModel> getWeatherSets() {
		return source;
	}

}

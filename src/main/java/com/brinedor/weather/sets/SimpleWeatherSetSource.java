/*
 * Hands back the Observable given at construction unchanged, so every call returns the same stream
 * for callers to subscribe to.
 */
package com.brinedor.weather.sets;

import com.brinedor.weather.api.model.WeatherSetModel;

import rx.Observable;

public class SimpleWeatherSetSource implements WeatherSetSource {
	
	Observable<WeatherSetModel> source;
	
	public SimpleWeatherSetSource(Observable<WeatherSetModel> source) {
		this.source = source;
	}

	@Override
	public Observable<WeatherSetModel> getWeatherSets() {
		return source;
	}

}

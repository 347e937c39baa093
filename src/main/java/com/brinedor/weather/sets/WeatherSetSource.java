package com.brinedor.weather.sets;

import com.brinedor.weather.api.model.WeatherSetModel;

import rx.Observable;

/**
 * Supplies weather sets as an Observable stream; each implementation picks where they come from.
 */
public interface WeatherSetSource {
	public Observable<WeatherSetModel> getWeatherSets();
}

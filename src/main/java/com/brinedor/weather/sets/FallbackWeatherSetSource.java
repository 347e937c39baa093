/*
 * Wraps a primary weather-set stream with an optional fallback: when the primary completes without
 * emitting, switchIfEmpty subscribes to the fallback instead; with a null fallback the primary is
 * returned unchanged.
 */
package com.brinedor.weather.sets;

import com.brinedor.weather.api.model.WeatherSetModel;

import rx.Observable;

public class FallbackWeatherSetSource implements WeatherSetSource {
	
	private Observable<WeatherSetModel> source;
	private Observable<WeatherSetModel> fallback;
	
	public FallbackWeatherSetSource(Observable<WeatherSetModel> source, Observable<WeatherSetModel> fallback) {
		this.source = source;
		this.fallback = fallback;
	}

	@Override
	public Observable<WeatherSetModel> getWeatherSets() {
		return  null != fallback ? source.switchIfEmpty(fallback) : source;
	}

}

package com.brinedor.weather.sets;

import com.brinedor.weather.api.model.WeatherSetModel;

import rx.e_2;

public class FallbackWeatherSetSource implements WeatherSetSource {
	
	private e_2<WeatherSetModel> source;
	private e_2<WeatherSetModel> fallback;
	
	public FallbackWeatherSetSource(e_2<WeatherSetModel> source, e_2<WeatherSetModel> fallback) {
		this.source = source;
		this.fallback = fallback;
	}

	@Override
	public e_2<WeatherSetModel> getWeatherSets() {
		// With no fallback the source stream is returned unchanged; otherwise source and fallback
		// are combined through j.
		return  null != fallback ? source.j(fallback) : source;
	}

}

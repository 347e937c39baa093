/*
 * Produces the WeatherRepository by resolving its three interfaces from the providers (JSON
 * weather, XML weather, then location, in that order) and passing them to
 * ApiModule.provideWeatherRepository. Resolving them can trigger Retrofit builds and client
 * creation behind those providers. Each get() constructs a new repository, since the factory
 * stores nothing, and a null result throws a NullPointerException.
 */
package com.brinedor.weather.di.modules;

import javax.inject.Provider;

import com.brinedor.weather.api.GeoLocationService;
import com.brinedor.weather.api.WeatherApi;
import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.apiv2.WeatherApiV2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModuleProvideWeatherRepositoryFactory implements Factory<WeatherRepository> {
  private final ApiModule module;

  private final Provider<WeatherApi> weatherApiProvider;

  private final Provider<WeatherApiV2> weatherApiV2Provider;

  /**
   * Fills the repository's third constructor argument, after the two weather interfaces.
   */
  private final Provider<GeoLocationService> locationApiProvider;

  public ApiModuleProvideWeatherRepositoryFactory(
      ApiModule module, 
      Provider<WeatherApi> weatherApiProvider, 
      Provider<WeatherApiV2> weatherApiV2Provider, 
      Provider<GeoLocationService> locationApiProvider) {  
    // These checks apply only when Java assertions are enabled.
    assert module != null;
    this.module = module;
    assert weatherApiProvider != null;
    this.weatherApiProvider = weatherApiProvider;
    assert weatherApiV2Provider != null;
    this.weatherApiV2Provider = weatherApiV2Provider;
    assert locationApiProvider != null;
    this.locationApiProvider = locationApiProvider;
  }

  @Override
  public WeatherRepository get() {
    return provideWeatherRepository();
  }

  public static Factory<WeatherRepository> create(
      ApiModule module, 
      Provider<WeatherApi> weatherApiProvider, 
      Provider<WeatherApiV2> weatherApiV2Provider, 
      Provider<GeoLocationService> locationApiProvider) {  
    return new ApiModuleProvideWeatherRepositoryFactory(module, weatherApiProvider, weatherApiV2Provider, locationApiProvider);
  }

  public WeatherRepository provideWeatherRepository() {
    return Preconditions.checkNotNull(module.provideWeatherRepository(weatherApiProvider.get(), weatherApiV2Provider.get(), locationApiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds the JSON weather interface on demand: get() draws a base URL, a client, a JSON converter
 * factory and an Rx adapter factory from its providers, in that order, and passes them to
 * ApiModule.provideWeatherApi, which runs a Retrofit build. The factory keeps no result, so
 * repeated get() calls produce separate interface instances. A null from the module throws a
 * NullPointerException.
 */
package com.brinedor.weather.di.modules;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.brinedor.weather.api.WeatherApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModuleProvideWeatherApiFactory implements Factory<WeatherApi> {
  private final ApiModule module;

  /**
   * Fills the base URL parameter; the host this interface targets is whatever HttpUrl this
   * provider returns.
   */
  private final Provider<HttpUrl> acUrlProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<GsonConverterFactory> gsonFactoryProvider;

  private final Provider<RxJavaCallAdapterFactory> rxJavaFactoryProvider;

  public ApiModuleProvideWeatherApiFactory(
      ApiModule module, 
      Provider<HttpUrl> acUrlProvider, 
      Provider<OkHttpClient> clientProvider, 
      Provider<GsonConverterFactory> gsonFactoryProvider, 
      Provider<RxJavaCallAdapterFactory> rxJavaFactoryProvider) {  
    // These guards run only when Java assertions are enabled.
    assert module != null;
    this.module = module;
    assert acUrlProvider != null;
    this.acUrlProvider = acUrlProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert gsonFactoryProvider != null;
    this.gsonFactoryProvider = gsonFactoryProvider;
    assert rxJavaFactoryProvider != null;
    this.rxJavaFactoryProvider = rxJavaFactoryProvider;
  }

  @Override
  public WeatherApi get() {
    return provideWeatherApi();
  }

  public static Factory<WeatherApi> create(
      ApiModule module, 
      Provider<HttpUrl> acUrlProvider, 
      Provider<OkHttpClient> clientProvider, 
      Provider<GsonConverterFactory> gsonFactoryProvider, 
      Provider<RxJavaCallAdapterFactory> rxJavaFactoryProvider) {  
    return new ApiModuleProvideWeatherApiFactory(module, acUrlProvider, clientProvider, gsonFactoryProvider, rxJavaFactoryProvider);
  }

  public WeatherApi provideWeatherApi() {
    return Preconditions.checkNotNull(module.provideWeatherApi(acUrlProvider.get(), clientProvider.get(), gsonFactoryProvider.get(), rxJavaFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}

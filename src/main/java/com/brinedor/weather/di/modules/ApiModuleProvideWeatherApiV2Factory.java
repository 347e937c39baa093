/*
 * Works like the other Retrofit factories, but with the XML converter: get() takes a URL, a
 * client, an XML converter factory and an Rx adapter factory from its providers, in that order,
 * passes them to ApiModule.provideWeatherApiV2 and null-checks the result. Each call performs a
 * new Retrofit build, because the factory stores nothing.
 */
package com.brinedor.weather.di.modules;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import com.brinedor.weather.apiv2.WeatherApiV2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModuleProvideWeatherApiV2Factory implements Factory<WeatherApiV2> {
  private final ApiModule module;

  /**
   * Supplies the base URL; Retrofit rejects a base whose path does not end in a slash, throwing
   * when get() runs.
   */
  private final Provider<HttpUrl> acUrlProvider;

  private final Provider<OkHttpClient> clientProvider;

  /**
   * The parameter type fixes this to the SimpleXml converter, so a JSON converter cannot be
   * swapped in here.
   */
  private final Provider<SimpleXmlConverterFactory> simpleXmlFactoryProvider;

  private final Provider<RxJavaCallAdapterFactory> rxJavaFactoryProvider;

  public ApiModuleProvideWeatherApiV2Factory(
      ApiModule module, 
      Provider<HttpUrl> acUrlProvider, 
      Provider<OkHttpClient> clientProvider, 
      Provider<SimpleXmlConverterFactory> simpleXmlFactoryProvider, 
      Provider<RxJavaCallAdapterFactory> rxJavaFactoryProvider) {  
    // These checks run only when Java assertions are enabled.
    assert module != null;
    this.module = module;
    assert acUrlProvider != null;
    this.acUrlProvider = acUrlProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert simpleXmlFactoryProvider != null;
    this.simpleXmlFactoryProvider = simpleXmlFactoryProvider;
    assert rxJavaFactoryProvider != null;
    this.rxJavaFactoryProvider = rxJavaFactoryProvider;
  }

  @Override
  public WeatherApiV2 get() {
    return provideWeatherApiV2();
  }

  public static Factory<WeatherApiV2> create(
      ApiModule module, 
      Provider<HttpUrl> acUrlProvider, 
      Provider<OkHttpClient> clientProvider, 
      Provider<SimpleXmlConverterFactory> simpleXmlFactoryProvider, 
      Provider<RxJavaCallAdapterFactory> rxJavaFactoryProvider) {  
    return new ApiModuleProvideWeatherApiV2Factory(module, acUrlProvider, clientProvider, simpleXmlFactoryProvider, rxJavaFactoryProvider);
  }

  public WeatherApiV2 provideWeatherApiV2() {
    return Preconditions.checkNotNull(module.provideWeatherApiV2(acUrlProvider.get(), clientProvider.get(), simpleXmlFactoryProvider.get(), rxJavaFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds the location Retrofit interface on demand: get() pulls a base URL, a client, a JSON
 * converter factory and an Rx adapter factory from the four providers, in that order, and hands
 * them to ApiModule.provideLocationApi. Nothing is kept between calls, so each get() runs a full
 * Retrofit build unless the caller holds on to the result. A null from the module becomes a
 * NullPointerException.
 */
package com.brinedor.weather.di.modules;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.brinedor.weather.api.GeoLocationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModuleProvideLocationApiFactory implements Factory<GeoLocationService> {
  private final ApiModule module;

  /**
   * Supplies the base URL argument; the type does not tell the named URLs apart, so whichever
   * HttpUrl provider is passed here decides the host this interface calls.
   */
  private final Provider<HttpUrl> acUrlProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<GsonConverterFactory> gsonFactoryProvider;

  private final Provider<RxJavaCallAdapterFactory> rxJavaFactoryProvider;

  public ApiModuleProvideLocationApiFactory(
      ApiModule module, 
      Provider<HttpUrl> acUrlProvider, 
      Provider<OkHttpClient> clientProvider, 
      Provider<GsonConverterFactory> gsonFactoryProvider, 
      Provider<RxJavaCallAdapterFactory> rxJavaFactoryProvider) {  
    // These asserts run only with assertions enabled; with them off, a null provider surfaces
    // later as a NullPointerException on get().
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
  public GeoLocationService get() {
    return provideLocationApi();
  }

  public static Factory<GeoLocationService> create(
      ApiModule module, 
      Provider<HttpUrl> acUrlProvider, 
      Provider<OkHttpClient> clientProvider, 
      Provider<GsonConverterFactory> gsonFactoryProvider, 
      Provider<RxJavaCallAdapterFactory> rxJavaFactoryProvider) {  
    return new ApiModuleProvideLocationApiFactory(module, acUrlProvider, clientProvider, gsonFactoryProvider, rxJavaFactoryProvider);
  }

  public GeoLocationService provideLocationApi() {
    return Preconditions.checkNotNull(module.provideLocationApi(acUrlProvider.get(), clientProvider.get(), gsonFactoryProvider.get(), rxJavaFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}

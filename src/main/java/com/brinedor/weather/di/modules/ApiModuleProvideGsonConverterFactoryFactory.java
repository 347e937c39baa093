/*
 * Hands out ApiModule's JSON converter factory through the Factory interface. Each get() goes
 * through GsonConverterFactory.create(), so every call yields a fresh instance backed by a default
 * Gson, and a null result throws a NullPointerException.
 */
package com.brinedor.weather.di.modules;

import retrofit2.converter.gson.GsonConverterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModuleProvideGsonConverterFactoryFactory implements Factory<GsonConverterFactory> {
  private final ApiModule module;

  public ApiModuleProvideGsonConverterFactoryFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    return provideGsonConverterFactory();
  }

  public static Factory<GsonConverterFactory> create(ApiModule module) {
    return new ApiModuleProvideGsonConverterFactoryFactory(module);
  }

  public GsonConverterFactory provideGsonConverterFactory() {
    return Preconditions.checkNotNull(module.provideGsonConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Exposes ApiModule.provideBaseClient as a Factory. The module builds a new client and a new Cache
 * on every call, so each get() here does too, and a null result is rejected with a
 * NullPointerException.
 */
package com.brinedor.weather.di.modules;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModuleProvideBaseClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  public ApiModuleProvideBaseClientFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideBaseClient();
  }

  public static Factory<OkHttpClient> create(ApiModule module) {
    return new ApiModuleProvideBaseClientFactory(module);
  }

  public OkHttpClient provideBaseClient() {
    return Preconditions.checkNotNull(module.provideBaseClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Wraps ApiModule.provideAcWeatherUrl: each get() returns the module's static URL and throws a
 * NullPointerException if that parse yielded null.
 */
package com.brinedor.weather.di.modules;

import okhttp3.HttpUrl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModuleProvideAcWeatherUrlFactory implements Factory<HttpUrl> {
  private final ApiModule module;

  public ApiModuleProvideAcWeatherUrlFactory(ApiModule module) {
    // Enforced only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public HttpUrl get() {
    return provideAcWeatherUrl();
  }

  public static Factory<HttpUrl> create(ApiModule module) {
    return new ApiModuleProvideAcWeatherUrlFactory(module);
  }

  public HttpUrl provideAcWeatherUrl() {
    return Preconditions.checkNotNull(module.provideAcWeatherUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

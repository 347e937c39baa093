/*
 * Wraps ApiModule.provideOpenWeatherUrl: every get() returns the same static HttpUrl parsed when
 * ApiModule loaded, and throws a NullPointerException if the configured string could not be
 * parsed.
 */
package com.brinedor.weather.di.modules;

import okhttp3.HttpUrl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModuleProvideOpenWeatherUrlFactory implements Factory<HttpUrl> {
  private final ApiModule module;

  public ApiModuleProvideOpenWeatherUrlFactory(ApiModule module) {
    // Checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public HttpUrl get() {
    return provideOpenWeatherUrl();
  }

  public static Factory<HttpUrl> create(ApiModule module) {
    return new ApiModuleProvideOpenWeatherUrlFactory(module);
  }

  public HttpUrl provideOpenWeatherUrl() {
    return Preconditions.checkNotNull(module.provideOpenWeatherUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

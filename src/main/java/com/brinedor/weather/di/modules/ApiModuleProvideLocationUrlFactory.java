/*
 * Wraps ApiModule.provideLocationUrl: every get() returns the same static HttpUrl parsed when
 * ApiModule loaded, and throws a NullPointerException if that parse had failed.
 */
package com.brinedor.weather.di.modules;

import okhttp3.HttpUrl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModuleProvideLocationUrlFactory implements Factory<HttpUrl> {
  private final ApiModule module;

  public ApiModuleProvideLocationUrlFactory(ApiModule module) {
    // Checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public HttpUrl get() {
    return provideLocationUrl();
  }

  public static Factory<HttpUrl> create(ApiModule module) {
    return new ApiModuleProvideLocationUrlFactory(module);
  }

  public HttpUrl provideLocationUrl() {
    return Preconditions.checkNotNull(module.provideLocationUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

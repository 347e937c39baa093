/*
 * Wraps ApiModule.provideContext: get() returns the application context captured when the module
 * was built and rejects null with a NullPointerException.
 */
package com.brinedor.weather.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModuleProvideContextFactory implements Factory<Context> {
  private final ApiModule module;

  public ApiModuleProvideContextFactory(ApiModule module) {
    // Checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext();
  }

  public static Factory<Context> create(ApiModule module) {
    return new ApiModuleProvideContextFactory(module);
  }

  public Context provideContext() {
    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

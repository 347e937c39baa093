/*
 * Wraps ServiceModule.provideContext: get() returns the service's Application as a Context and
 * throws a NullPointerException if that lookup gave null.
 */
package com.brinedor.weather.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModuleProvideContextFactory implements Factory<Context> {
  private final ServiceModule module;

  public ServiceModuleProvideContextFactory(ServiceModule module) {
    // Checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext();
  }

  public static Factory<Context> create(ServiceModule module) {
    return new ServiceModuleProvideContextFactory(module);
  }

  public Context provideContext() {
    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Wraps AppModule.provideCache: each get() asks the module for the RxBus it takes from
 * RxBus.getInstance(), and a null result throws a NullPointerException.
 */
package com.brinedor.weather.di.modules;

import com.brinedor.weather.base.message.RxBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModuleProvideCacheFactory implements Factory<RxBus> {
  private final AppModule module;

  public AppModuleProvideCacheFactory(AppModule module) {
    // Checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public RxBus get() {
    return provideCache();
  }

  public static Factory<RxBus> create(AppModule module) {
    return new AppModuleProvideCacheFactory(module);
  }

  public RxBus provideCache() {
    return Preconditions.checkNotNull(module.provideCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

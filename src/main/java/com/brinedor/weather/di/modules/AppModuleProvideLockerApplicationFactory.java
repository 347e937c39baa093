/*
 * Wraps AppModule.provideLockerApplication so the application passed to AppModule can be requested
 * by its own type. get() returns that stored object each time and throws a NullPointerException if
 * it was null.
 */
package com.brinedor.weather.di.modules;

import com.brinedor.locker.LockerApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModuleProvideLockerApplicationFactory implements Factory<LockerApplication> {
  private final AppModule module;

  public AppModuleProvideLockerApplicationFactory(AppModule module) {
    // Checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public LockerApplication get() {
    return provideLockerApplication();
  }

  public static Factory<LockerApplication> create(AppModule module) {
    return new AppModuleProvideLockerApplicationFactory(module);
  }

  public LockerApplication provideLockerApplication() {
    return Preconditions.checkNotNull(module.provideLockerApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

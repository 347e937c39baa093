/*
 * Wraps ServiceModule.provideService: get() returns the service the module was built with and
 * throws a NullPointerException if it was null.
 */
package com.brinedor.weather.di.modules;

import android.app.Service;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModuleProvideServiceFactory implements Factory<Service> {
  private final ServiceModule module;

  public ServiceModuleProvideServiceFactory(ServiceModule module) {
    // Checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Service get() {
    return provideService();
  }

  public static Factory<Service> create(ServiceModule module) {
    return new ServiceModuleProvideServiceFactory(module);
  }

  public Service provideService() {
    return Preconditions.checkNotNull(module.provideService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

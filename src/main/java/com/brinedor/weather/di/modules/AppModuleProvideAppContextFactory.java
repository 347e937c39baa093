/*
 * Wraps AppModule.provideAppContext: get() returns the application object as a Context and throws
 * a NullPointerException if the module was built with null.
 */
package com.brinedor.weather.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModuleProvideAppContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModuleProvideAppContextFactory(AppModule module) {
    // Checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return provideAppContext();
  }

  public static Factory<Context> create(AppModule module) {
    return new AppModuleProvideAppContextFactory(module);
  }

  public Context provideAppContext() {
    return Preconditions.checkNotNull(module.provideAppContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

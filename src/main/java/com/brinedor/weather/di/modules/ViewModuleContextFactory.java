/*
 * Dagger factory that supplies the Context held by a ViewModule: each get call goes to the
 * module's provideContext, and a null result is rejected instead of being handed to the graph.
 */
package com.brinedor.weather.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModuleContextFactory implements Factory<Context> {
  private final ViewModule module;

  public ViewModuleContextFactory(ViewModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext();
  }

  public Context provideContext() {
    // A null from the module makes checkNotNull throw a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(ViewModule module) {
    return new ViewModuleContextFactory(module);
  }
}

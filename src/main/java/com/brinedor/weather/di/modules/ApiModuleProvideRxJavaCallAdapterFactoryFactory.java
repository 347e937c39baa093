/*
 * Wraps ApiModule.provideRxJavaCallAdapterFactory. Each get() creates a new adapter factory via
 * RxJavaCallAdapterFactory.create(), which lets Retrofit methods return Observables that run on
 * the subscribing thread, since no scheduler is set. A null result throws a NullPointerException.
 */
package com.brinedor.weather.di.modules;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModuleProvideRxJavaCallAdapterFactoryFactory implements Factory<RxJavaCallAdapterFactory> {
  private final ApiModule module;

  public ApiModuleProvideRxJavaCallAdapterFactoryFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RxJavaCallAdapterFactory get() {
    return provideRxJavaCallAdapterFactory();
  }

  public static Factory<RxJavaCallAdapterFactory> create(ApiModule module) {
    return new ApiModuleProvideRxJavaCallAdapterFactoryFactory(module);
  }

  public RxJavaCallAdapterFactory provideRxJavaCallAdapterFactory() {
    return Preconditions.checkNotNull(module.provideRxJavaCallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

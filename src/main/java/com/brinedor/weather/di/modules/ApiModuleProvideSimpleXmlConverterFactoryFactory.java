/*
 * Wraps ApiModule.provideSimpleXmlConverterFactory. Each get() returns a new XML converter factory
 * from SimpleXmlConverterFactory.create(), the converter that ApiModule feeds only to its
 * WeatherApiV2 build. A null result throws a NullPointerException.
 */
package com.brinedor.weather.di.modules;

import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModuleProvideSimpleXmlConverterFactoryFactory implements Factory<SimpleXmlConverterFactory> {
  private final ApiModule module;

  public ApiModuleProvideSimpleXmlConverterFactoryFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SimpleXmlConverterFactory get() {
    return provideSimpleXmlConverterFactory();
  }

  public static Factory<SimpleXmlConverterFactory> create(ApiModule module) {
    return new ApiModuleProvideSimpleXmlConverterFactoryFactory(module);
  }

  public SimpleXmlConverterFactory provideSimpleXmlConverterFactory() {
    return Preconditions.checkNotNull(module.provideSimpleXmlConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

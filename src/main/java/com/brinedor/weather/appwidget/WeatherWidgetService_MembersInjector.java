/*
 * Dagger members injector for WeatherWidgetService that fills its weatherDataManager and eventBus
 * fields from providers. injectMembers sets both fields, the API manager first and then the bus.
 * The static helpers each set one field alone. Every call asks its provider again, so whether an
 * instance is shared depends on the provider's scope.
 */
package com.brinedor.weather.appwidget;

import com.brinedor.weather.api.WeatherDataManager;
import com.brinedor.weather.base.message.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeatherWidgetService_MembersInjector implements MembersInjector<WeatherWidgetService> {
  private final Provider<WeatherDataManager> apiProvider;
  private final Provider<RxBus> eventBusProvider;

  public WeatherWidgetService_MembersInjector(Provider<WeatherDataManager> apiProvider,
      Provider<RxBus> eventBusProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider fails later,
    // at injection.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<WeatherWidgetService> create(Provider<WeatherDataManager> apiProvider,
      Provider<RxBus> eventBusProvider) {
    return new WeatherWidgetService_MembersInjector(apiProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(WeatherWidgetService instance) {
    // A null target fails fast with a message instead of an NPE on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.weatherDataManager = apiProvider.get();
    instance.eventBus = eventBusProvider.get();
  }

  public static void injectApi(
      WeatherWidgetService instance, Provider<WeatherDataManager> apiProvider) {
    instance.weatherDataManager = apiProvider.get();
  }

  public static void injectEventBus(
      WeatherWidgetService instance, Provider<RxBus> eventBusProvider) {
    instance.eventBus = eventBusProvider.get();
  }
}

/*
 * Fills the two @Inject fields of FloatWindowService, weatherDataManager and rxBus, from the
 * providers it is built with; the static methods each set one of those fields from a provider
 * passed in.
 */
package com.brinedor.weather.view.floatball;

import com.brinedor.weather.api.WeatherDataManager;
import com.brinedor.weather.base.message.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FloatWindowServiceMembersInjector implements MembersInjector<FloatWindowService> {

  private final Provider<WeatherDataManager> weatherDataManagerProvider;

  private final Provider<RxBus> rxBusProvider;

  public FloatWindowServiceMembersInjector(Provider<WeatherDataManager> weatherDataManagerProvider,
                                           Provider<RxBus> rxBusProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider fails later, at
    // its first get().
    assert weatherDataManagerProvider != null;
    this.weatherDataManagerProvider = weatherDataManagerProvider;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
  }

  public static MembersInjector<FloatWindowService> create(Provider<WeatherDataManager> weatherDataManagerProvider,
                                                           Provider<RxBus> rxBusProvider) {
    return new FloatWindowServiceMembersInjector(weatherDataManagerProvider, rxBusProvider);
  }

  @Override
  public void injectMembers(FloatWindowService instance) {
    // A null target fails at once with a message instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so whether the service gets a shared or a new instance
    // depends on the providers' scope.
    instance.weatherDataManager = weatherDataManagerProvider.get();
    instance.rxBus = rxBusProvider.get();
  }

  public static void injectWeatherDataManager(FloatWindowService instance, Provider<WeatherDataManager> weatherDataManagerProvider) {
    instance.weatherDataManager = weatherDataManagerProvider.get();
  }

  public static void injectRxBus(FloatWindowService instance, Provider<RxBus> rxBusProvider) {
    instance.rxBus = rxBusProvider.get();
  }
}

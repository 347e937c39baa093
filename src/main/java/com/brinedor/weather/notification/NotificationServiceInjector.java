/*
 * Dagger members injector for NotificationService that takes a WeatherRepository from its provider
 * and writes it into the service's package-private weatherApi field. injectMembers and
 * injectService reject a null service with a NullPointerException. The static injectWeatherApi
 * makes the same assignment without that check.
 */
package com.brinedor.weather.notification;

import com.brinedor.weather.api.WeatherRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class NotificationServiceInjector implements MembersInjector<NotificationService> {
  private final Provider<WeatherRepository> weatherApiProvider;

  public NotificationServiceInjector(Provider<WeatherRepository> weatherApiProvider) {
    assert weatherApiProvider != null;
    this.weatherApiProvider = weatherApiProvider;
  }

  @Override
  public void injectMembers(NotificationService instance) {
    injectService(instance);
  }

  public static MembersInjector<NotificationService> create(Provider<WeatherRepository> weatherApiProvider) {
    return new NotificationServiceInjector(weatherApiProvider);
  }

  public void injectService(NotificationService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get on each injection, so whether two services share one repository depends on the
    // provider's scope.
    instance.weatherApi = weatherApiProvider.get();
  }

  public static void injectWeatherApi(NotificationService instance, Provider<WeatherRepository> weatherApiProvider) {
    instance.weatherApi = weatherApiProvider.get();
  }
}

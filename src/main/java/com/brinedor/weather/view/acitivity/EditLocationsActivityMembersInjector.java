/*
 * Fills three fields of an EditLocationsActivity from providers captured by the constructor or by
 * create(): the location search presenter, the event bus, and the WeatherRepository stored as
 * weatherPagerManager. injectMembers rejects a null activity, then calls each provider's get() in
 * field order. The three static methods each set a single field from a provider passed at call
 * time. They do not check the activity for null, so a null one fails at the assignment.
 */
package com.brinedor.weather.view.acitivity;

import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.presenter.LocationSearchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditLocationsActivityMembersInjector implements MembersInjector<EditLocationsActivity> {

  private final Provider<LocationSearchPresenter> locationPresenterProvider;

  private final Provider<RxBus> eventBusProvider;

  private final Provider<WeatherRepository> weatherPagerManagerProvider;

  public EditLocationsActivityMembersInjector(Provider<LocationSearchPresenter> locationPresenterProvider,
                                              Provider<RxBus> eventBusProvider,
                                              Provider<WeatherRepository> weatherPagerManagerProvider) {
    // These asserts are skipped unless assertions are enabled, so a null provider would only
    // surface when get() is called during injection.
    assert locationPresenterProvider != null;
    this.locationPresenterProvider = locationPresenterProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert weatherPagerManagerProvider != null;
    this.weatherPagerManagerProvider = weatherPagerManagerProvider;
  }

  public static MembersInjector<EditLocationsActivity> create(Provider<LocationSearchPresenter> locationPresenterProvider,
                                                              Provider<RxBus> eventBusProvider,
                                                              Provider<WeatherRepository> weatherPagerManagerProvider) {
    return new EditLocationsActivityMembersInjector(locationPresenterProvider, eventBusProvider, weatherPagerManagerProvider);
  }

  @Override public void injectMembers(EditLocationsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.locationPresenter = locationPresenterProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.weatherPagerManager = weatherPagerManagerProvider.get();
  }

  public static void injectLocationPresenter(EditLocationsActivity instance, Provider<LocationSearchPresenter> locationPresenterProvider) {
    instance.locationPresenter = locationPresenterProvider.get();
  }

  public static void injectEventBus(EditLocationsActivity instance, Provider<RxBus> eventBusProvider) {
    instance.eventBus = eventBusProvider.get();
  }

  /**
   * The field keeps the name weatherPagerManager even though it receives a WeatherRepository.
   */
  public static void injectWeatherPagerManager(EditLocationsActivity instance, Provider<WeatherRepository> weatherPagerManagerProvider) {
    instance.weatherPagerManager = weatherPagerManagerProvider.get();
  }
}

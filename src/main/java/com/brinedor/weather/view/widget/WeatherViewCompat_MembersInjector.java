/*
 * Fills the three @Inject fields of WeatherViewCompat from the providers given at construction:
 * mainPresenter with a PagerListPresenter, mWeatherPresenter with a WeatherPresenter and rxBus
 * with the bus. injectMembers sets all three in that order, and each static method sets a single
 * field from a provider passed in.
 */
package com.brinedor.weather.view.widget;

import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.presenter.PagerListPresenter;
import com.brinedor.weather.presenter.WeatherPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeatherViewCompat_MembersInjector implements MembersInjector<WeatherViewCompat> {

  private final Provider<PagerListPresenter> mainPresenterProvider;

  private final Provider<WeatherPresenter> mWeatherPresenterProvider;

  private final Provider<RxBus> rxBusProvider;

  public WeatherViewCompat_MembersInjector(Provider<PagerListPresenter> mainPresenterProvider,
                                           Provider<WeatherPresenter> mWeatherPresenterProvider,
                                           Provider<RxBus> rxBusProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider shows up at its
    // first get().
    assert mainPresenterProvider != null;
    this.mainPresenterProvider = mainPresenterProvider;
    assert mWeatherPresenterProvider != null;
    this.mWeatherPresenterProvider = mWeatherPresenterProvider;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
  }

  public static MembersInjector<WeatherViewCompat> create(Provider<PagerListPresenter> mainPresenterProvider,
                                                          Provider<WeatherPresenter> mWeatherPresenterProvider,
                                                          Provider<RxBus> rxBusProvider) {
    return new WeatherViewCompat_MembersInjector(mainPresenterProvider, mWeatherPresenterProvider, rxBusProvider);
  }

  @Override
  public void injectMembers(WeatherViewCompat instance) {
    // A null view fails here with a message instead of at the first assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every call takes a fresh get() from each provider; whether the presenters and bus are shared
    // depends on the providers' scope.
    instance.mainPresenter = mainPresenterProvider.get();
    instance.mWeatherPresenter = mWeatherPresenterProvider.get();
    instance.rxBus = rxBusProvider.get();
  }

  /**
   * Writes the field directly, which relies on the field being visible from this package.
   */
  public static void injectMainPresenter(WeatherViewCompat instance, Provider<PagerListPresenter> mainPresenterProvider) {
    instance.mainPresenter = mainPresenterProvider.get();
  }

  public static void injectMWeatherPresenter(WeatherViewCompat instance, Provider<WeatherPresenter> mWeatherPresenterProvider) {
    instance.mWeatherPresenter = mWeatherPresenterProvider.get();
  }

  public static void injectRxBus(WeatherViewCompat instance, Provider<RxBus> rxBusProvider) {
    instance.rxBus = rxBusProvider.get();
  }
}

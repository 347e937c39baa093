/*
 * Sets a WeatherDailyAcitivty's presenter field to a ResultPresenter obtained from a Dagger
 * Provider. injectMembers delegates to injectActivity, which calls get() once per injection.
 */
package com.brinedor.weather.view.acitivity;

import com.brinedor.weather.presenter.ResultPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeatherDailyAcitivtyMembersInjector implements MembersInjector<WeatherDailyAcitivty> {

  private final Provider<ResultPresenter> presenterProvider;

  @Override public void injectMembers(WeatherDailyAcitivty instance) {
    injectActivity(instance);
  }


  public WeatherDailyAcitivtyMembersInjector(Provider<ResultPresenter> presenterProvider) {
    // This check runs only when Java assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WeatherDailyAcitivty> create(Provider<ResultPresenter> presenterProvider) {
    return new WeatherDailyAcitivtyMembersInjector(presenterProvider);
  }


  public void injectActivity(WeatherDailyAcitivty instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }


  /**
   * Unlike injectActivity, this skips the null check, so a null instance fails with a plain
   * NullPointerException at the assignment.
   */
  public static void injectWithProvider(WeatherDailyAcitivty instance, Provider<ResultPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}

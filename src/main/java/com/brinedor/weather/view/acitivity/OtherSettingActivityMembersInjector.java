/*
 * Sets an OtherSettingActivity's weatherPagerManager field to a WeatherRepository obtained from a
 * Dagger Provider. injectMembers delegates to injectActivity, which calls get() once per
 * injection.
 */
package com.brinedor.weather.view.acitivity;

import com.brinedor.weather.api.WeatherRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OtherSettingActivityMembersInjector implements MembersInjector<OtherSettingActivity> {

  private final Provider<WeatherRepository> apiProvider;

  @Override public void injectMembers(OtherSettingActivity instance) {
    injectActivity(instance);
  }


  public OtherSettingActivityMembersInjector(Provider<WeatherRepository> apiProvider) {
    // This check runs only when Java assertions are enabled.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<OtherSettingActivity> create(Provider<WeatherRepository> apiProvider) {
    return new OtherSettingActivityMembersInjector(apiProvider);
  }


  public void injectActivity(OtherSettingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.weatherPagerManager = apiProvider.get();
  }


  /**
   * Unlike injectActivity, this skips the null check, so a null instance fails with a plain
   * NullPointerException at the assignment.
   */
  public static void injectWithProvider(OtherSettingActivity instance, Provider<WeatherRepository> apiProvider) {
    instance.weatherPagerManager = apiProvider.get();
  }
}

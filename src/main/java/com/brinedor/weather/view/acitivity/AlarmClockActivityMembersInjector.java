/*
 * Fills an AlarmClockActivity's presenter and rxBus fields from two providers kept since
 * construction. injectMembers sets both fields in one call. Each static inject method sets one
 * field from a provider given at call time. Every injection calls each provider's get() once, so
 * whether the activity shares an instance depends on how that provider was bound.
 */
package com.brinedor.weather.view.acitivity;

import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.presenter.SimplePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlarmClockActivityMembersInjector implements MembersInjector<AlarmClockActivity> {

  private final Provider<SimplePresenter> presenterProvider;

  private final Provider<RxBus> rxBusProvider;

  public AlarmClockActivityMembersInjector(Provider<SimplePresenter> presenterProvider, Provider<RxBus> rxBusProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider is stored and
    // only fails when injection calls get() on it.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
  }

  public static MembersInjector<AlarmClockActivity> create(Provider<SimplePresenter> presenterProvider, Provider<RxBus> rxBusProvider) {
    return new AlarmClockActivityMembersInjector(presenterProvider, rxBusProvider);
  }

  @Override public void injectMembers(AlarmClockActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.rxBus = rxBusProvider.get();
  }

  public static void injectPresenter(AlarmClockActivity instance, Provider<SimplePresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }

  public static void injectRxBus(AlarmClockActivity instance, Provider<RxBus> rxBusProvider) {
    instance.rxBus = rxBusProvider.get();
  }
}

/*
 * Fills a weather fragment's injected presenter and bus fields from two providers. injectMembers
 * and injectFragment call get() on each provider every time they run, and they reject a null
 * fragment. The two static helpers each set one field from a provider that is passed in.
 */
package com.brinedor.weather.view.fragment;

import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.presenter.WeatherPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeatherFragmentMembersInjector implements MembersInjector<WeatherFragment> {
    private final Provider<WeatherPresenter> presenterProvider;
    private final Provider<RxBus> rxBusProvider;

    public WeatherFragmentMembersInjector(Provider<WeatherPresenter> presenterProvider, Provider<RxBus> rxBusProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider is stored
        // and fails later, when injection calls get().
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert rxBusProvider != null;
        this.rxBusProvider = rxBusProvider;
    }

    public static MembersInjector<WeatherFragment> create(Provider<WeatherPresenter> presenterProvider, Provider<RxBus> rxBusProvider) {
        return new WeatherFragmentMembersInjector(presenterProvider, rxBusProvider);
    }

    @Override
    public void injectMembers(WeatherFragment instance) {
        injectFragment(instance);
    }

    public void injectFragment(WeatherFragment instance) {
        // Only this path checks for a null fragment; the static helpers would throw
        // NullPointerException on it instead.
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Whether each call returns a new instance or a shared one depends on the provider's
            // scope.
            instance.presenter = this.presenterProvider.get();
            instance.rxBus = this.rxBusProvider.get();
        }
    }

    public static void injectPresenter(WeatherFragment instance, Provider<WeatherPresenter> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }

    public static void injectBus(WeatherFragment instance, Provider<RxBus> rxBusProvider) {
        instance.rxBus = rxBusProvider.get();
    }
}

/*
 * Sets three injected fields of WeatherActivity: the list presenter, the bus and the weather
 * repository, each taken from its own provider held since construction. injectMembers checks for a
 * null instance and then assigns all three; the static inject methods each assign one field from a
 * provider passed in by the caller. Each assignment calls get() on the provider, so whether
 * instances are shared depends on the provider's scope.
 */
package com.brinedor.locker.activity;

import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.presenter.PagerListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeatherActivity_MembersInjector implements MembersInjector<WeatherActivity> {
    private final Provider<PagerListPresenter> mainPresenterProvider;
    private final Provider<RxBus> rxBusProvider;
    private final Provider<WeatherRepository> apiManagerProvider;

    /**
     * The null checks are asserts and run only when assertions are enabled; otherwise a null
     * provider fails only later, with a NullPointerException inside injectMembers.
     */
    public WeatherActivity_MembersInjector(Provider<PagerListPresenter> mainPresenterProvider, Provider<RxBus> rxBusProvider, Provider<WeatherRepository> apiManagerProvider) {
        assert mainPresenterProvider != null;
        this.mainPresenterProvider = mainPresenterProvider;
        assert rxBusProvider != null;
        this.rxBusProvider = rxBusProvider;
        assert apiManagerProvider != null;
        this.apiManagerProvider = apiManagerProvider;
    }

    public static MembersInjector<WeatherActivity> create(Provider<PagerListPresenter> mainPresenterProvider, Provider<RxBus> rxBusProvider, Provider<WeatherRepository> apiManagerProvider) {
        return new WeatherActivity_MembersInjector(mainPresenterProvider, rxBusProvider, apiManagerProvider);
    }

    /**
     * Fields are set in order presenter, bus, repository; if one provider's get() throws, the
     * fields before it stay set and the ones after it stay unset.
     */
    @Override
    public void injectMembers(WeatherActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mainPresenter = mainPresenterProvider.get();
        instance.rxBus = rxBusProvider.get();
        instance.apiManager = apiManagerProvider.get();
    }

    /**
     * There is no null check here: with a null instance the provider's get() still runs, and then
     * the field write throws NullPointerException.
     */
    public static void injectMainPresenter(WeatherActivity instance, Provider<PagerListPresenter> mainPresenterProvider) {
        instance.mainPresenter = mainPresenterProvider.get();
    }

    public static void injectRxBus(WeatherActivity instance, Provider<RxBus> rxBusProvider) {
        instance.rxBus = rxBusProvider.get();
    }

    public static void injectApiManager(WeatherActivity instance, Provider<WeatherRepository> apiManagerProvider) {
        instance.apiManager = apiManagerProvider.get();
    }
}

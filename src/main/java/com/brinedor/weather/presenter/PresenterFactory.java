/*
 * Dagger factory for WeatherPresenter: it injects the repository and the bus through the
 * constructor, then injects members afterwards. create is a static wrapper over the constructor.
 */
package com.brinedor.weather.presenter;

import dagger.internal.MembersInjectors;

import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.base.message.RxBus;

import javax.inject.Provider;

/**
 * Every get() builds a new WeatherPresenter from fresh provider values. It then passes that
 * presenter, with the members injector, to MembersInjectors.injectMembers.
 */
public final class PresenterFactory implements dagger.internal.Factory<WeatherPresenter> {

    /**
     * Applies WeatherPresenter's field and method injection after the constructor has run.
     */
    private final dagger.MembersInjector<WeatherPresenter> membersInjector;
    private final Provider<WeatherRepository> weatherRepositoryProvider;
    private final Provider<RxBus> settingsProvider;

    public PresenterFactory(
            dagger.MembersInjector<WeatherPresenter> membersInjector,
            Provider<WeatherRepository> weatherRepositoryProvider,
            Provider<RxBus> settingsProvider) {
        // These null checks run only when Java assertions are enabled; otherwise a null argument
        // is stored and get fails when it calls that provider.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert weatherRepositoryProvider != null;
        this.weatherRepositoryProvider = weatherRepositoryProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public WeatherPresenter get() {
        return MembersInjectors.injectMembers(
                membersInjector,
                new WeatherPresenter(
                        weatherRepositoryProvider.get(),
                        settingsProvider.get()));
    }

    public static dagger.internal.Factory<WeatherPresenter> create(
            dagger.MembersInjector<WeatherPresenter> membersInjector,
            Provider<WeatherRepository> weatherRepositoryProvider,
            Provider<RxBus> settingsProvider) {
        return new PresenterFactory(
                membersInjector, weatherRepositoryProvider, settingsProvider);
    }
}

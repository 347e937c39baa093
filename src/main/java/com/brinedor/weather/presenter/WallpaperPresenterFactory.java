/*
 * Dagger Factory for WallpaperPresenter. Each get or newInstance call pulls a fresh
 * WeatherRepository and RxBus from their providers, constructs the presenter with them and then
 * runs the members injector on it. The static create method takes the same three arguments as the
 * constructor.
 */
package com.brinedor.weather.presenter;

import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.base.message.RxBus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WallpaperPresenterFactory implements Factory<WallpaperPresenter> {
    private final MembersInjector<WallpaperPresenter> membersInjector;
    private final Provider<WeatherRepository> apiProvider;

    public WallpaperPresenterFactory(MembersInjector<WallpaperPresenter> membersInjector,
                                     Provider<WeatherRepository> apiProvider, Provider<RxBus> eventBusProvider) {
        // These null checks use Java assert, so they run only when assertions are enabled;
        // otherwise a null provider fails later, inside newInstance.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public WallpaperPresenter get() {
        return newInstance();
    }

    public WallpaperPresenter newInstance() {
        return MembersInjectors.injectMembers(this.membersInjector, new WallpaperPresenter(this.apiProvider.get(), this.eventBusProvider.get()));
    }

    public static Factory<WallpaperPresenter> create(MembersInjector<WallpaperPresenter> membersInjector, Provider<WeatherRepository> apiProvider, Provider<RxBus> eventBusProvider) {

        return new WallpaperPresenterFactory(membersInjector, apiProvider, eventBusProvider);
    }

    /**
     * Declared after the methods, but like the other fields it is final and set once in the
     * constructor.
     */
    private final Provider<RxBus> eventBusProvider;
}

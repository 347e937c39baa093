/*
 * A Dagger-style factory that builds a new WeatherDataManager on every get call from three
 * providers: an Android Context, a WeatherRepository and an RxBus. Each provider is queried when
 * an instance is created, not when the factory is built, so every manager receives whatever the
 * providers return at that moment.
 */
package com.brinedor.weather.api;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WeatherRepositoryFactory implements Factory<WeatherDataManager> {
    private final Provider<Context> contextProvider;
    private final Provider<WeatherRepository> configProvider;
    private final Provider<com.brinedor.weather.base.message.RxBus> componentProvider;

    public WeatherRepositoryFactory(Provider<Context> contextProvider,
            Provider<WeatherRepository> configProvider,
            Provider<com.brinedor.weather.base.message.RxBus> componentProvider) {
        // These null checks run only when JVM assertions are enabled; otherwise a null provider
        // shows up later as a NullPointerException in createInstance.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert configProvider != null;
        this.configProvider = configProvider;
        assert componentProvider != null;
        this.componentProvider = componentProvider;
    }

    @Override
    public WeatherDataManager get() {
        return createInstance();
    }

    public WeatherDataManager createInstance() {
        return new WeatherDataManager(contextProvider.get(), configProvider.get(), componentProvider.get());
    }

    public static Factory<WeatherDataManager> create(Provider<Context> contextProvider,
            Provider<WeatherRepository> configProvider,
            Provider<com.brinedor.weather.base.message.RxBus> componentProvider) {
        return new WeatherRepositoryFactory(contextProvider, configProvider, componentProvider);
    }
}

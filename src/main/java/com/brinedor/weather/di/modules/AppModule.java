/*
 * Binds app-wide objects for the root component: the LockerApplication itself, the same object as
 * a Context qualified AppContext, and an RxBus.
 */
package com.brinedor.weather.di.modules;

import android.content.Context;

import com.brinedor.locker.LockerApplication;
import com.brinedor.weather.base.message.RxBus;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
public class AppModule {
    private final LockerApplication application;

    public AppModule(LockerApplication application) {
        this.application = application;
    }

    @Provides @Singleton
    LockerApplication provideLockerApplication() {
        return application;
    }

    @Provides @Named("AppContext") @Singleton
    Context provideAppContext() {
        return application;
    }

    @Provides @Singleton
    RxBus provideCache() {
        // Delegates to RxBus.getInstance() instead of constructing a bus, and the singleton scope
        // shares whatever that returns.
        return RxBus.getInstance();
    }

}

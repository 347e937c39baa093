/*
 * Fills the fragment's injected presenter field from a provider, either through an injector
 * instance or the static injectPresent helper.
 */
package com.brinedor.locker.activity;

import com.brinedor.weather.presenter.WallpaperPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WallpaperFramgent2_MembersInjector implements MembersInjector<WallpaperFramgent2> {
    private final Provider<WallpaperPresenter> presentProvider;

    public WallpaperFramgent2_MembersInjector(Provider<WallpaperPresenter> presentProvider) {

        // The assert only checks when Java assertions are enabled.
        assert presentProvider != null;
        this.presentProvider = presentProvider;
    }

    @Override
    public void injectMembers(WallpaperFramgent2 instance) {
        // A null fragment is rejected with a NullPointerException before the provider is asked for
        // a presenter.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.present = presentProvider.get();
    }

    public static MembersInjector<WallpaperFramgent2> create(Provider<WallpaperPresenter> presentProvider) {
        return new WallpaperFramgent2_MembersInjector(presentProvider);
    }

    public static void injectPresent(WallpaperFramgent2 instance, Provider<WallpaperPresenter> presentProvider) {
        instance.present = presentProvider.get();
    }
}

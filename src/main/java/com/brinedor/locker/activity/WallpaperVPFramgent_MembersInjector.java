/*
 * Fills the presenter field of the wallpaper tab fragment from a provider held since construction.
 * injectMembers refuses a null instance before assigning; the static injectPresent does the same
 * assignment with a provider passed in and has no null check.
 */
package com.brinedor.locker.activity;

import com.brinedor.weather.presenter.WallpaperPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WallpaperVPFramgent_MembersInjector implements MembersInjector<WallpaperVPFramgent> {
    private final Provider<WallpaperPresenter> presentProvider;

    public WallpaperVPFramgent_MembersInjector(Provider<WallpaperPresenter> presentProvider) {
        // The null check is an assert, so it runs only when assertions are enabled.
        assert presentProvider != null;
        this.presentProvider = presentProvider;
    }

    public static MembersInjector<WallpaperVPFramgent> create(Provider<WallpaperPresenter> presentProvider) {
        return new WallpaperVPFramgent_MembersInjector(presentProvider);
    }

    @Override
    public void injectMembers(WallpaperVPFramgent instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.present = presentProvider.get();
    }

    public static void injectPresent(WallpaperVPFramgent instance, Provider<WallpaperPresenter> presentProvider) {
        instance.present = presentProvider.get();
    }
}

/*
 * Fills the present field of a WallpaperFramgent3 with the value its Provider returns from get().
 * The constructor's assert rejects a null provider when assertions are enabled, and injectMembers
 * throws NullPointerException for a null instance.
 */
package com.brinedor.locker.activity;

import com.brinedor.weather.presenter.WallpaperPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WallpaperFramgent3_MembersInjector implements MembersInjector<WallpaperFramgent3> {
    private final Provider<WallpaperPresenter> presentProvider;

    public WallpaperFramgent3_MembersInjector(Provider<WallpaperPresenter> presentProvider) {
        assert presentProvider != null;
        this.presentProvider = presentProvider;
    }

    public static MembersInjector<WallpaperFramgent3> create(Provider<WallpaperPresenter> presentProvider) {
        return new WallpaperFramgent3_MembersInjector(presentProvider);
    }

    @Override
    public void injectMembers(WallpaperFramgent3 instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.present = this.presentProvider.get();
        }
    }

    /**
     * Unlike injectMembers, this static form makes no null check on instance.
     */
    public static void injectPresent(WallpaperFramgent3 instance, Provider<WallpaperPresenter> presentProvider) {
        instance.present = presentProvider.get();
    }
}

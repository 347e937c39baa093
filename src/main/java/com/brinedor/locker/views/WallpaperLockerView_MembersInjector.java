/*
 * Injects a WallpaperPresenter into the present field of a WallpaperLockerView, getting the value
 * from the given Provider. create builds the injector; injectMembers checks for a null target and
 * then assigns; the static injectPresent assigns without that check. Each injection calls get()
 * once, so whether views share a presenter depends on the provider.
 */
package com.brinedor.locker.views;

import com.brinedor.weather.presenter.WallpaperPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WallpaperLockerView_MembersInjector implements MembersInjector<WallpaperLockerView> {
  private final Provider<WallpaperPresenter> presentProvider;

  public WallpaperLockerView_MembersInjector(Provider<WallpaperPresenter> presentProvider) {  
    assert presentProvider != null;
    this.presentProvider = presentProvider;
  }

  public static MembersInjector<WallpaperLockerView> create(Provider<WallpaperPresenter> presentProvider) {  
      return new WallpaperLockerView_MembersInjector(presentProvider);
  }

  @Override
  public void injectMembers(WallpaperLockerView instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.present = presentProvider.get();
  }

  public static void injectPresent(WallpaperLockerView instance, Provider<WallpaperPresenter> presentProvider) {  
    instance.present = presentProvider.get();
  }
}

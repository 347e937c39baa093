/*
 * Dagger component contract for fragments. It depends on AppComponent for the repository and
 * RxBus, and on FragmentModule for the hosting BaseActivity and the BaseFragment. It exposes both
 * of those objects and offers one inject method per fragment class, covering WeatherFragment and
 * three wallpaper fragments.
 */
package com.brinedor.weather.di.component;

import com.brinedor.locker.activity.WallpaperFramgent2;
import com.brinedor.locker.activity.WallpaperFramgent3;
import com.brinedor.locker.activity.WallpaperVPFramgent;
import com.brinedor.weather.base.BaseActivity;
import com.brinedor.weather.base.BaseFragment;
import com.brinedor.weather.di.FragmentScope;
import com.brinedor.weather.di.modules.FragmentModule;
import com.brinedor.weather.view.fragment.WeatherFragment;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class , modules = FragmentModule.class)
public interface FragmentComponent {

    BaseActivity getBaseActivity();

    BaseFragment getBaseFragment();


    /**
     * Each inject method fills the injectable members of exactly the declared fragment type.
     */
    void injectWeatherFragment(WeatherFragment fragment);

    void injectWallpaperFragment2(WallpaperFramgent2 wallpaperFramgent2);

    void injectWallpaperVpFragment(WallpaperVPFramgent wallpaperVPFramgent);

    void injectWallpaperFragment3(WallpaperFramgent3 wallpaperFramgent3);

}

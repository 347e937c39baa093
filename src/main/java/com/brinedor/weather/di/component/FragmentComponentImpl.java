/*
 * Builds the fragment-level graph from a FragmentModule and an AppComponent. The repository and
 * RxBus are fetched from the AppComponent on every request and fed into two presenter providers:
 * WeatherPresenter for WeatherFragment, and WallpaperPresenter, shared by the three wallpaper
 * fragment injectors. The presenter providers are not cached here, while the BaseActivity and
 * BaseFragment from FragmentModule are each cached by DoubleCheck. Callers must set both builder
 * inputs, call build(), then call the inject method that matches the fragment type.
 */
package com.brinedor.weather.di.component;

import com.brinedor.locker.activity.WallpaperFramgent2;
import com.brinedor.locker.activity.WallpaperFramgent2_MembersInjector;
import com.brinedor.locker.activity.WallpaperFramgent3;
import com.brinedor.locker.activity.WallpaperFramgent3_MembersInjector;
import com.brinedor.locker.activity.WallpaperVPFramgent;
import com.brinedor.locker.activity.WallpaperVPFramgent_MembersInjector;
import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.base.BaseActivity;
import com.brinedor.weather.base.BaseFragment;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.di.modules.FragmentModule;
import com.brinedor.weather.di.modules.FragmentModuleProvideActivityFactory;
import com.brinedor.weather.di.modules.FragmentModuleProvideFragmentFactory;
import com.brinedor.weather.presenter.PresenterFactory;
import com.brinedor.weather.presenter.WallpaperPresenter;
import com.brinedor.weather.presenter.WallpaperPresenterFactory;
import com.brinedor.weather.presenter.WeatherPresenter;
import com.brinedor.weather.view.fragment.WeatherFragment;
import com.brinedor.weather.view.fragment.WeatherFragmentMembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class FragmentComponentImpl implements FragmentComponent {
  private Provider<WeatherRepository> apiServiceProvider;

  private Provider<RxBus> appCacheProvider;

  private Provider<WeatherPresenter> dataHelperProvider;

  private MembersInjector<WeatherFragment> weatherFragmentMembersInjector;

  private Provider<WallpaperPresenter> settingsHelperProvider;

  private MembersInjector<WallpaperFramgent2> wallpaperFramgent2MembersInjector;

  private MembersInjector<WallpaperVPFramgent> wallpaperVPFramgentMembersInjector;

  private MembersInjector<WallpaperFramgent3> wallpaperFramgent3MembersInjector;

  private Provider<BaseActivity> provideActivityProvider;

  private Provider<BaseFragment> provideFragmentProvider;

  /**
   * Private, so instances come only from FragmentComponentBuilder.build after both inputs are
   * checked; the assert runs only with JVM assertions enabled.
   */
  private FragmentComponentImpl(FragmentComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static FragmentComponentBuilder builder() {
    return new FragmentComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final FragmentComponentBuilder builder) {

    // Asks the AppComponent on every get() and throws NullPointerException with the message below
    // if it returns null.
    this.apiServiceProvider =
        new Factory<WeatherRepository>() {
          // Read once while initialize runs, so later changes to the builder do not affect this
          // component.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public WeatherRepository get() {
            return Preconditions.checkNotNull(
                appComponent.getWeatherApi(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.appCacheProvider =
        new Factory<RxBus>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public RxBus get() {
            return Preconditions.checkNotNull(
                appComponent.getBaseCache(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // Both providers above must already be assigned, because their current field values are passed
    // here.
    this.dataHelperProvider =
        PresenterFactory.create(
            MembersInjectors.<WeatherPresenter>noOp(), apiServiceProvider, appCacheProvider);

    this.weatherFragmentMembersInjector =
        WeatherFragmentMembersInjector.create(dataHelperProvider, appCacheProvider);

    // One provider serves all three wallpaper fragment injectors. It is not wrapped in
    // DoubleCheck, so this component does not force those fragments to share a presenter instance.
    this.settingsHelperProvider =
        WallpaperPresenterFactory.create(
            MembersInjectors.<WallpaperPresenter>noOp(), apiServiceProvider, appCacheProvider);

    this.wallpaperFramgent2MembersInjector =
        WallpaperFramgent2_MembersInjector.create(settingsHelperProvider);

    this.wallpaperVPFramgentMembersInjector =
        WallpaperVPFramgent_MembersInjector.create(settingsHelperProvider);

    this.wallpaperFramgent3MembersInjector =
        WallpaperFramgent3_MembersInjector.create(settingsHelperProvider);

    // Cached on first request, so getBaseActivity returns the same object for this component's
    // whole life.
    this.provideActivityProvider =
        DoubleCheck.provider(FragmentModuleProvideActivityFactory.create(builder.fragmentModule));

    // Cached the same way; getBaseFragment always returns the first BaseFragment the module
    // produced.
    this.provideFragmentProvider =
        DoubleCheck.provider(FragmentModuleProvideFragmentFactory.create(builder.fragmentModule));
  }

  @Override
  public void injectWeatherFragment(WeatherFragment weatherFragment) {
    weatherFragmentMembersInjector.injectMembers(weatherFragment);
  }

  @Override
  public void injectWallpaperFragment2(WallpaperFramgent2 wallpaperFramgent2) {
    wallpaperFramgent2MembersInjector.injectMembers(wallpaperFramgent2);
  }

  @Override
  public void injectWallpaperVpFragment(WallpaperVPFramgent wallpaperVPFramgent) {
    wallpaperVPFramgentMembersInjector.injectMembers(wallpaperVPFramgent);
  }

  @Override
  public void injectWallpaperFragment3(WallpaperFramgent3 wallpaperFramgent3) {
    wallpaperFramgent3MembersInjector.injectMembers(wallpaperFramgent3);
  }

  @Override
  public BaseActivity getBaseActivity() {
    return provideActivityProvider.get();
  }

  @Override
  public BaseFragment getBaseFragment() {
    return provideFragmentProvider.get();
  }

  public static final class FragmentComponentBuilder {
    private FragmentModule fragmentModule;

    private AppComponent appComponent;

    private FragmentComponentBuilder() {}

    /**
     * Example: building with only setFragmentModule throws IllegalStateException with
     * "com.brinedor.weather.di.component.AppComponent must be set"; the module is checked before
     * the AppComponent.
     */
    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new FragmentComponentImpl(this);
    }

    public FragmentComponentBuilder setFragmentModule(FragmentModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    /**
     * A null argument throws NullPointerException here, so build() reports a missing AppComponent
     * only when this setter was never called.
     */
    public FragmentComponentBuilder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}

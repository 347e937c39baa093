/*
 * Builds the view-level graph from a ViewModule and an AppComponent. The repository and RxBus are
 * pulled from the AppComponent on each request and feed three presenter providers.
 * WallpaperLockerView receives a WallpaperPresenter, while WeatherViewCompat receives a
 * PagerListPresenter, a WeatherPresenter and the bus. Only the ViewModule's Context is cached,
 * through DoubleCheck, and it is what exposeContext returns.
 */
package com.brinedor.weather.di.component;

import android.content.Context;

import com.brinedor.locker.views.WallpaperLockerView;
import com.brinedor.locker.views.WallpaperLockerView_MembersInjector;
import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.di.modules.ViewModule;
import com.brinedor.weather.di.modules.ViewModuleContextFactory;
import com.brinedor.weather.presenter.PagerListPresenter;
import com.brinedor.weather.presenter.PagerListPresenterFactory;
import com.brinedor.weather.presenter.PresenterFactory;
import com.brinedor.weather.presenter.WallpaperPresenter;
import com.brinedor.weather.presenter.WallpaperPresenterFactory;
import com.brinedor.weather.presenter.WeatherPresenter;
import com.brinedor.weather.view.widget.WeatherViewCompat;
import com.brinedor.weather.view.widget.WeatherViewCompat_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ViewComponentImpl implements ViewComponent {
  private Provider<WeatherRepository> apiServiceProvider;

  private Provider<RxBus> appCacheProvider;

  private Provider<WallpaperPresenter> viewHelperProvider;

  private MembersInjector<WallpaperLockerView> wallpaperLockerViewMembersInjector;

  private Provider<PagerListPresenter> dataHelperProvider;

  private Provider<WeatherPresenter> settingsHelperProvider;

  private MembersInjector<WeatherViewCompat> weatherViewCompatMembersInjector;

  private Provider<Context> provideContextProvider;

  /**
   * Private, so instances come only from ViewComponentBuilder.build after both inputs are checked;
   * the assert runs only with JVM assertions enabled.
   */
  private ViewComponentImpl(ViewComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static ViewComponentBuilder builder() {
    return new ViewComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ViewComponentBuilder builder) {

    // Asks the AppComponent on every get() and throws NullPointerException with the message below
    // if it returns null.
    this.apiServiceProvider =
        new Factory<WeatherRepository>() {
          // Read once while initialize runs, fixing the AppComponent this component uses.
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

    // Both repository and bus providers must be assigned before this line, because their current
    // values are passed in.
    this.viewHelperProvider =
        WallpaperPresenterFactory.create(
            MembersInjectors.<WallpaperPresenter>noOp(), apiServiceProvider, appCacheProvider);

    this.wallpaperLockerViewMembersInjector =
        WallpaperLockerView_MembersInjector.create(viewHelperProvider);

    // PagerListPresenter and WeatherPresenter providers are built only for WeatherViewCompat;
    // neither is cached, so each injection asks its factory again.
    this.dataHelperProvider =
        PagerListPresenterFactory.create(
            MembersInjectors.<PagerListPresenter>noOp(), apiServiceProvider, appCacheProvider);

    this.settingsHelperProvider =
        PresenterFactory.create(
            MembersInjectors.<WeatherPresenter>noOp(), apiServiceProvider, appCacheProvider);

    // The injector takes the pager presenter, the weather presenter and the bus, in that argument
    // order.
    this.weatherViewCompatMembersInjector =
        WeatherViewCompat_MembersInjector.create(
            dataHelperProvider, settingsHelperProvider, appCacheProvider);

    // Cached, so exposeContext always returns the first Context the ViewModule produced.
    this.provideContextProvider =
        DoubleCheck.provider(ViewModuleContextFactory.create(builder.viewModule));
  }

  @Override
  public void injectWallpaperLockerView(WallpaperLockerView wallpaperLockerView) {
    wallpaperLockerViewMembersInjector.injectMembers(wallpaperLockerView);
  }

  @Override
  public void injectWeatherViewCompat(WeatherViewCompat weatherViewCompat) {
    weatherViewCompatMembersInjector.injectMembers(weatherViewCompat);
  }

  @Override
  public Context exposeContext() {
    return provideContextProvider.get();
  }

  public static final class ViewComponentBuilder {
    private ViewModule viewModule;

    private AppComponent appComponent;

    private ViewComponentBuilder() {}

    /**
     * Example: building with only setAppComponent throws IllegalStateException with
     * "com.brinedor.weather.di.modules.ViewModule must be set"; the module is checked before the
     * AppComponent.
     */
    public ViewComponent build() {
      if (viewModule == null) {
        throw new IllegalStateException(ViewModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ViewComponentImpl(this);
    }

    public ViewComponentBuilder setViewModule(ViewModule viewModule) {
      this.viewModule = Preconditions.checkNotNull(viewModule);
      return this;
    }

    /**
     * A null argument throws NullPointerException, so build() reports a missing AppComponent only
     * when this setter was never called.
     */
    public ViewComponentBuilder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}

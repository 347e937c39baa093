/*
 * Builds the per-activity object graph. The builder collects an ActivityModule and an
 * AppComponent, build() checks both, and initialize wires every provider once, in dependency
 * order. The repository and RxBus are fetched from the AppComponent on each request. Presenter
 * providers combine them, and each activity's MembersInjector is created from those providers, so
 * dependencies are resolved at the moment an inject method runs. Only the BaseActivity binding is
 * cached inside this component, through DoubleCheck.
 */
package com.brinedor.weather.di.component;

import com.brinedor.locker.activity.WeatherActivity;
import com.brinedor.locker.activity.WeatherActivity_MembersInjector;
import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.base.BaseActivity;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.di.modules.ActivityModule;
import com.brinedor.weather.di.modules.ActivityModuleProvideBaseActivityFactory;
import com.brinedor.weather.presenter.LocationSearchPresenter;
import com.brinedor.weather.presenter.PagerListPresenter;
import com.brinedor.weather.presenter.PagerListPresenterFactory;
import com.brinedor.weather.presenter.ResultPresenter;
import com.brinedor.weather.presenter.ResultPresenterFactory;
import com.brinedor.weather.presenter.SimplePresenter;
import com.brinedor.weather.presenter.SimplePresenterFactory;
import com.brinedor.weather.presenter.WeatherPresenterFactory;
import com.brinedor.weather.view.acitivity.AlarmClockActivity;
import com.brinedor.weather.view.acitivity.AlarmClockActivityMembersInjector;
import com.brinedor.weather.view.acitivity.AlarmEditActivity;
import com.brinedor.weather.view.acitivity.DailyDetailActivity;
import com.brinedor.weather.view.acitivity.EditLocationsActivity;
import com.brinedor.weather.view.acitivity.EditLocationsActivityMembersInjector;
import com.brinedor.weather.view.acitivity.OtherSettingActivity;
import com.brinedor.weather.view.acitivity.OtherSettingActivityMembersInjector;
import com.brinedor.weather.view.acitivity.WeatherDailyAcitivty;
import com.brinedor.weather.view.acitivity.WeatherDailyAcitivtyMembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ActivityComponentImpl implements ActivityComponent {
  /**
   * Repository supplied by the AppComponent, shared by the presenter factories and several
   * activity injectors below.
   */
  private Provider<WeatherRepository> apiServiceProvider;

  /**
   * Event bus from AppComponent.getBaseCache, passed to presenters and to the WeatherActivity,
   * EditLocationsActivity and AlarmClockActivity injectors.
   */
  private Provider<RxBus> appCacheProvider;

  private Provider<PagerListPresenter> dataHelperProvider;

  private MembersInjector<WeatherActivity> weatherActivityMembersInjector;

  private Provider<LocationSearchPresenter> locationProvider;

  private MembersInjector<EditLocationsActivity>
      editLocationsActivityMembersInjector;

  private Provider<ResultPresenter> settingsHelperProvider;

  private MembersInjector<WeatherDailyAcitivty> weatherDailyAcitivtyMembersInjector;

  private MembersInjector<OtherSettingActivity> otherSettingActivityMembersInjector;

  private Provider<SimplePresenter> alarmHelperProvider;

  private MembersInjector<AlarmClockActivity> alarmClockActivityMembersInjector;

  private Provider<BaseActivity> provideBaseActivityProvider;

  /**
   * Private, so instances come only from ActivityComponentBuilder.build, which has already
   * verified both inputs; the assert runs only when JVM assertions are enabled.
   */
  private ActivityComponentImpl(ActivityComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static ActivityComponentBuilder builder() {
    return new ActivityComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ActivityComponentBuilder builder) {

    // get() asks the AppComponent again on every call instead of caching here, so activities
    // receive whatever lifetime the AppComponent gives its repository; a null return fails at once
    // with a NullPointerException carrying the message below.
    this.apiServiceProvider =
        new Factory<WeatherRepository>() {
          // Read once while initialize runs, so this factory keeps the AppComponent that was set
          // when build() was called.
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

    // Order matters: the two providers above must already be assigned, because their current field
    // values are passed here and null would be passed otherwise.
    this.dataHelperProvider =
        PagerListPresenterFactory.create(
            MembersInjectors.<PagerListPresenter>noOp(), apiServiceProvider, appCacheProvider);

    this.weatherActivityMembersInjector =
        WeatherActivity_MembersInjector.create(dataHelperProvider, appCacheProvider, apiServiceProvider);

    this.locationProvider =
        WeatherPresenterFactory.create(
            MembersInjectors.<LocationSearchPresenter>noOp(), apiServiceProvider, appCacheProvider);

    this.editLocationsActivityMembersInjector =
        EditLocationsActivityMembersInjector.create(locationProvider, appCacheProvider, apiServiceProvider);

    // ResultPresenter and SimplePresenter factories take only a no-op members injector, so those
    // presenters draw nothing from the repository or bus providers in this component.
    this.settingsHelperProvider =
        ResultPresenterFactory.create(MembersInjectors.<ResultPresenter>noOp());
    this.weatherDailyAcitivtyMembersInjector =
        WeatherDailyAcitivtyMembersInjector.create(settingsHelperProvider);

    this.otherSettingActivityMembersInjector =
        OtherSettingActivityMembersInjector.create(apiServiceProvider);

    this.alarmHelperProvider =
        SimplePresenterFactory.create(MembersInjectors.<SimplePresenter>noOp());

    this.alarmClockActivityMembersInjector =
        AlarmClockActivityMembersInjector.create(alarmHelperProvider, appCacheProvider);

    // DoubleCheck stores the first BaseActivity the module factory returns, so every later
    // getBaseActivity call on this component yields that same object.
    this.provideBaseActivityProvider =
        DoubleCheck.provider(ActivityModuleProvideBaseActivityFactory.create(builder.activityModule));
  }

  @Override
  public void injectWeatherActivity(WeatherActivity weatherActivity) {
    weatherActivityMembersInjector.injectMembers(weatherActivity);
  }

  @Override
  public void injectEditLocationsActivity(EditLocationsActivity editLocationsActivity) {
    editLocationsActivityMembersInjector.injectMembers(editLocationsActivity);
  }

  @Override
  public void injectWeatherDailyActivity(WeatherDailyAcitivty weatherDailyAcitivty) {
    weatherDailyAcitivtyMembersInjector.injectMembers(weatherDailyAcitivty);
  }

  @Override
  public void injectOtherSettingActivity(OtherSettingActivity otherSettingActivity) {
    otherSettingActivityMembersInjector.injectMembers(otherSettingActivity);
  }

  @Override
  public void injectDailyDetailActivity(DailyDetailActivity dailyDetailActivity) {
    // DailyDetailActivity and AlarmEditActivity get a no-op injector, so the call returns without
    // setting anything on the activity.
    MembersInjectors.<DailyDetailActivity>noOp().injectMembers(dailyDetailActivity);
  }

  @Override
  public void injectAlarmClockActivity(AlarmClockActivity alarmClockActivity) {
    alarmClockActivityMembersInjector.injectMembers(alarmClockActivity);
  }

  @Override
  public void injectAlarmEditActivity(AlarmEditActivity alarmEditActivity) {
    MembersInjectors.<AlarmEditActivity>noOp().injectMembers(alarmEditActivity);
  }

  @Override
  public BaseActivity getBaseActivity() {
    return provideBaseActivityProvider.get();
  }

  /**
   * Collects the two required inputs; the setters may be called in either order, and a later call
   * replaces the earlier value.
   */
  public static final class ActivityComponentBuilder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private ActivityComponentBuilder() {}

    /**
     * Example: calling only setAppComponent and then build() throws IllegalStateException with
     * "com.brinedor.weather.di.modules.ActivityModule must be set"; the module is checked first,
     * so with neither input set the module message is the one reported.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ActivityComponentImpl(this);
    }

    /**
     * A null argument is rejected here with NullPointerException, so build() only finds the module
     * missing when this setter was never called.
     */
    public ActivityComponentBuilder setActivityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public ActivityComponentBuilder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}

/*
 * Builds the service-level graph from a ServiceModule and an AppComponent. The module's Context is
 * cached and combined with the AppComponent's repository and RxBus into a WeatherDataManager
 * provider. That provider, together with the bus, feeds the widget, float window and alarm
 * ringtone service injectors. NotificationService receives only the repository, and LockerService
 * receives nothing. exposeService and exposeContext return the module's Service and Context, each
 * cached by DoubleCheck.
 */
package com.brinedor.weather.di.component;

import android.app.Service;
import android.content.Context;

import com.brinedor.locker.service.LockerService;
import com.brinedor.weather.alarmclock.ringtone.playback.AlarmRingtoneMembersInjector;
import com.brinedor.weather.alarmclock.ringtone.playback.AlarmRingtoneService;
import com.brinedor.weather.api.WeatherDataManager;
import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.api.WeatherRepositoryFactory;
import com.brinedor.weather.appwidget.WeatherWidgetService;
import com.brinedor.weather.appwidget.WeatherWidgetService_MembersInjector;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.di.modules.ServiceModule;
import com.brinedor.weather.di.modules.ServiceModuleProvideContextFactory;
import com.brinedor.weather.di.modules.ServiceModuleProvideServiceFactory;
import com.brinedor.weather.notification.NotificationService;
import com.brinedor.weather.notification.NotificationServiceInjector;
import com.brinedor.weather.view.floatball.FloatWindowService;
import com.brinedor.weather.view.floatball.FloatWindowServiceMembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ServiceComponentImpl implements ServiceComponent {
  /**
   * Context from ServiceModule, computed once; it feeds WeatherDataManager and is returned by
   * exposeContext.
   */
  private Provider<Context> provideContextProvider;

  private Provider<WeatherRepository> apiServiceProvider;

  private Provider<RxBus> appCacheProvider;

  private Provider<WeatherDataManager> weatherServiceHelperProvider;

  private MembersInjector<WeatherWidgetService> weatherWidgetServiceMembersInjector;

  private MembersInjector<NotificationService> notificationServiceMembersInjector;

  private MembersInjector<FloatWindowService> floatWindowServiceMembersInjector;

  private MembersInjector<AlarmRingtoneService> alarmRingtoneServiceMembersInjector;

  private Provider<Service> provideServiceProvider;

  /**
   * Private, so instances come only from ServiceComponentBuilder.build after both inputs are
   * checked; the assert runs only with JVM assertions enabled.
   */
  private ServiceComponentImpl(ServiceComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static ServiceComponentBuilder builder() {
    return new ServiceComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ServiceComponentBuilder builder) {

    // Assigned first because weatherServiceHelperProvider takes its current field value as an
    // argument.
    this.provideContextProvider =
        DoubleCheck.provider(ServiceModuleProvideContextFactory.create(builder.serviceModule));

    // Asks the AppComponent on every get(); a null repository throws NullPointerException with the
    // message below instead of being injected.
    this.apiServiceProvider =
        new Factory<WeatherRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public WeatherRepository get() {
            return Preconditions.checkNotNull(
                appComponent.getWeatherApi(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // Same pattern for the bus: nothing is cached here, so services get whatever instance the
    // AppComponent holds.
    this.appCacheProvider =
        new Factory<RxBus>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public RxBus get() {
            return Preconditions.checkNotNull(
                appComponent.getBaseCache(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // WeatherDataManager is produced by WeatherRepositoryFactory from the context, repository and
    // bus. It is not cached, so this component does not force the three services to share one
    // manager.
    this.weatherServiceHelperProvider =
        WeatherRepositoryFactory.create(provideContextProvider, apiServiceProvider, appCacheProvider);

    this.weatherWidgetServiceMembersInjector =
        WeatherWidgetService_MembersInjector.create(
            weatherServiceHelperProvider, appCacheProvider);

    // NotificationService depends only on the repository, not on the bus or WeatherDataManager.
    this.notificationServiceMembersInjector =
        NotificationServiceInjector.create(apiServiceProvider);

    this.floatWindowServiceMembersInjector =
        FloatWindowServiceMembersInjector.create(
            weatherServiceHelperProvider, appCacheProvider);

    // The argument order here is bus first, then manager, unlike the two injectors above.
    this.alarmRingtoneServiceMembersInjector =
        AlarmRingtoneMembersInjector.create(appCacheProvider, weatherServiceHelperProvider);

    // Cached, so exposeService returns the first Service the module produced for every later call.
    this.provideServiceProvider =
        DoubleCheck.provider(ServiceModuleProvideServiceFactory.create(builder.serviceModule));
  }

  @Override
  public void injectLockerService(LockerService lockerService) {
    // No-op injector: the service is returned untouched.
    MembersInjectors.<LockerService>noOp().injectMembers(lockerService);
  }

  @Override
  public void injectWeatherWidgetService(WeatherWidgetService weatherWidgetService) {
    weatherWidgetServiceMembersInjector.injectMembers(weatherWidgetService);
  }

  @Override
  public void injectNotificationService(NotificationService notificationService) {
    notificationServiceMembersInjector.injectMembers(notificationService);
  }

  @Override
  public void injectFloatWindowService(FloatWindowService floatWindowService) {
    floatWindowServiceMembersInjector.injectMembers(floatWindowService);
  }

  @Override
  public void injectAlarmRingtoneService(AlarmRingtoneService alarmRingtoneService) {
    alarmRingtoneServiceMembersInjector.injectMembers(alarmRingtoneService);
  }

  @Override
  public Service exposeService() {
    return provideServiceProvider.get();
  }

  @Override
  public Context exposeContext() {
    return provideContextProvider.get();
  }

  public static final class ServiceComponentBuilder {
    private ServiceModule serviceModule;

    private AppComponent appComponent;

    private ServiceComponentBuilder() {}

    /**
     * Example: building with only setAppComponent throws IllegalStateException with
     * "com.brinedor.weather.di.modules.ServiceModule must be set"; the module is checked before
     * the AppComponent.
     */
    public ServiceComponent build() {
      if (serviceModule == null) {
        throw new IllegalStateException(ServiceModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ServiceComponentImpl(this);
    }

    public ServiceComponentBuilder setServiceModule(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }

    /**
     * A null argument throws NullPointerException; a second call replaces the stored AppComponent.
     */
    public ServiceComponentBuilder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}

/*
 * Builds the application-wide singleton graph from an AppModule and an ApiModule. initialize wraps
 * every binding in DoubleCheck, so each object is made on its first request and then reused for
 * the component's life. On the network side, the base OkHttpClient and a HeaderInterceptor produce
 * one API client. That client, together with the shared RxJava call adapter, backs three services,
 * each with its own base URL: WeatherApi with Gson, WeatherApiV2 with SimpleXml, and
 * GeoLocationService with Gson. WeatherRepository combines the three services and is what both
 * repository getters return, while the RxBus and the application objects come from the AppModule.
 */
package com.brinedor.weather.di.component;

import android.content.Context;

import com.brinedor.locker.LockerApplication;
import com.brinedor.weather.api.GeoLocationService;
import com.brinedor.weather.api.HeaderInterceptor;
import com.brinedor.weather.api.HeaderInterceptorFactory;
import com.brinedor.weather.api.WeatherApi;
import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.apiv2.WeatherApiV2;
import com.brinedor.weather.base.BaseActivity;
import com.brinedor.weather.base.BaseFragment;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.di.modules.ApiModule;
import com.brinedor.weather.di.modules.ApiModuleProvideAcWeatherUrlFactory;
import com.brinedor.weather.di.modules.ApiModuleProvideApiClientFactory;
import com.brinedor.weather.di.modules.ApiModuleProvideBaseClientFactory;
import com.brinedor.weather.di.modules.ApiModuleProvideContextFactory;
import com.brinedor.weather.di.modules.ApiModuleProvideGsonConverterFactoryFactory;
import com.brinedor.weather.di.modules.ApiModuleProvideLocationApiFactory;
import com.brinedor.weather.di.modules.ApiModuleProvideLocationUrlFactory;
import com.brinedor.weather.di.modules.ApiModuleProvideOpenWeatherUrlFactory;
import com.brinedor.weather.di.modules.ApiModuleProvideRxJavaCallAdapterFactoryFactory;
import com.brinedor.weather.di.modules.ApiModuleProvideSimpleXmlConverterFactoryFactory;
import com.brinedor.weather.di.modules.ApiModuleProvideWeatherApiFactory;
import com.brinedor.weather.di.modules.ApiModuleProvideWeatherApiV2Factory;
import com.brinedor.weather.di.modules.ApiModuleProvideWeatherRepositoryFactory;
import com.brinedor.weather.di.modules.AppModule;
import com.brinedor.weather.di.modules.AppModuleProvideAppContextFactory;
import com.brinedor.weather.di.modules.AppModuleProvideCacheFactory;
import com.brinedor.weather.di.modules.AppModuleProvideLockerApplicationFactory;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public final class AppComponentImpl implements AppComponent {
  private Provider<LockerApplication> lockerApplicationProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<HttpUrl> provideOpenWeatherUrlProvider;

  private Provider<OkHttpClient> provideBaseClientProvider;

  private Provider<Context> provideContextProvider;

  private Provider<HeaderInterceptor> headerInterceptorProvider;

  private Provider<OkHttpClient> provideApiClientProvider;

  private Provider<GsonConverterFactory> provideGsonConverterFactoryProvider;

  private Provider<RxJavaCallAdapterFactory>
      provideRxJavaCallAdapterFactoryProvider;

  private Provider<WeatherApi> provideWeatherApiProvider;

  private Provider<HttpUrl> provideAcWeatherUrlProvider;

  private Provider<SimpleXmlConverterFactory>
      provideSimpleXmlConverterFactoryProvider;

  private Provider<WeatherApiV2> provideWeatherApiV2Provider;

  private Provider<HttpUrl> provideLocationUrlProvider;

  private Provider<GeoLocationService> provideLocationApiProvider;

  private Provider<WeatherRepository> provideWeatherRepositoryProvider;

  private Provider<RxBus> provideCacheProvider;

  /**
   * Private, so instances come only from AppComponentBuilder.build after both modules are checked;
   * the assert runs only with JVM assertions enabled.
   */
  private AppComponentImpl(AppComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(AppComponentBuilder builder) {

    // builder.networkModule holds the AppModule, which supplies the application, the app context
    // and the RxBus in this graph.
    this.lockerApplicationProvider =
        DoubleCheck.provider(AppModuleProvideLockerApplicationFactory.create(builder.networkModule));

    this.provideAppContextProvider =
        DoubleCheck.provider(AppModuleProvideAppContextFactory.create(builder.networkModule));

    this.provideOpenWeatherUrlProvider =
        DoubleCheck.provider(ApiModuleProvideOpenWeatherUrlFactory.create(builder.apiModule));

    this.provideBaseClientProvider =
        DoubleCheck.provider(ApiModuleProvideBaseClientFactory.create(builder.apiModule));

    // A second Context binding, taken from ApiModule and used only to build the HeaderInterceptor;
    // getAppContext reads the AppModule one instead.
    this.provideContextProvider =
        DoubleCheck.provider(ApiModuleProvideContextFactory.create(builder.apiModule));

    this.headerInterceptorProvider =
        DoubleCheck.provider(HeaderInterceptorFactory.create(provideContextProvider));

    // The API client is made from the base client and the interceptor. Because all three are
    // cached, every service below shares one client instance.
    this.provideApiClientProvider =
        DoubleCheck.provider(
            ApiModuleProvideApiClientFactory.create(
                builder.apiModule, provideBaseClientProvider, headerInterceptorProvider));

    this.provideGsonConverterFactoryProvider =
        DoubleCheck.provider(ApiModuleProvideGsonConverterFactoryFactory.create(builder.apiModule));

    // One call adapter factory instance is shared by all three service providers.
    this.provideRxJavaCallAdapterFactoryProvider =
        DoubleCheck.provider(ApiModuleProvideRxJavaCallAdapterFactoryFactory.create(builder.apiModule));

    // initialize only creates providers. No URL, client, converter or service is constructed until
    // some get() call reaches it, and after the first construction DoubleCheck returns the stored
    // instance.
    this.provideWeatherApiProvider =
        DoubleCheck.provider(
            ApiModuleProvideWeatherApiFactory.create(
                builder.apiModule,
                provideOpenWeatherUrlProvider,
                provideApiClientProvider,
                provideGsonConverterFactoryProvider,
                provideRxJavaCallAdapterFactoryProvider));

    this.provideAcWeatherUrlProvider =
        DoubleCheck.provider(ApiModuleProvideAcWeatherUrlFactory.create(builder.apiModule));

    this.provideSimpleXmlConverterFactoryProvider =
        DoubleCheck.provider(ApiModuleProvideSimpleXmlConverterFactoryFactory.create(builder.apiModule));

    // Same API client and call adapter as WeatherApi, but with its own base URL and the SimpleXml
    // converter factory instead of Gson.
    this.provideWeatherApiV2Provider =
        DoubleCheck.provider(
            ApiModuleProvideWeatherApiV2Factory.create(
                builder.apiModule,
                provideAcWeatherUrlProvider,
                provideApiClientProvider,
                provideSimpleXmlConverterFactoryProvider,
                provideRxJavaCallAdapterFactoryProvider));

    this.provideLocationUrlProvider =
        DoubleCheck.provider(ApiModuleProvideLocationUrlFactory.create(builder.apiModule));

    this.provideLocationApiProvider =
        DoubleCheck.provider(
            ApiModuleProvideLocationApiFactory.create(
                builder.apiModule,
                provideLocationUrlProvider,
                provideApiClientProvider,
                provideGsonConverterFactoryProvider,
                provideRxJavaCallAdapterFactoryProvider));

    // Assigned after the three service providers because it takes their current field values;
    // placing it earlier would pass null.
    this.provideWeatherRepositoryProvider =
        DoubleCheck.provider(
            ApiModuleProvideWeatherRepositoryFactory.create(
                builder.apiModule,
                provideWeatherApiProvider,
                provideWeatherApiV2Provider,
                provideLocationApiProvider));

    // Cached here, so every child component that calls getBaseCache on this instance receives the
    // same bus.
    this.provideCacheProvider =
        DoubleCheck.provider(AppModuleProvideCacheFactory.create(builder.networkModule));
  }

  @Override
  public void injectBaseActivity(BaseActivity baseActivity) {
    // BaseActivity and BaseFragment get no-op injectors, so these calls leave the argument
    // unchanged.
    MembersInjectors.<BaseActivity>noOp().injectMembers(baseActivity);
  }

  @Override
  public void injectBaseFragment(BaseFragment baseFragment) {
    MembersInjectors.<BaseFragment>noOp().injectMembers(baseFragment);
  }

  @Override
  public LockerApplication getApplication() {
    return lockerApplicationProvider.get();
  }

  @Override
  public Context getAppContext() {
    return provideAppContextProvider.get();
  }

  @Override
  public WeatherRepository getWeatherApi() {
    // getWeatherApi and getWeatherRepository read the same cached provider, so both return one
    // identical repository.
    return provideWeatherRepositoryProvider.get();
  }

  @Override
  public WeatherRepository getWeatherRepository() {
    return provideWeatherRepositoryProvider.get();
  }

  @Override
  public RxBus getBaseCache() {
    return provideCacheProvider.get();
  }

  /**
   * Collects the AppModule and ApiModule; the setters may run in either order, and repeating a
   * setter replaces the earlier value.
   */
  public static final class AppComponentBuilder {
    private AppModule networkModule;

    private ApiModule apiModule;

    private AppComponentBuilder() {}

    public AppComponent build() {
      // Example: with only setApiModule called, build() throws IllegalStateException with
      // "com.brinedor.weather.di.modules.AppModule must be set"; the AppModule is checked before
      // the ApiModule.
      if (networkModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (apiModule == null) {
        throw new IllegalStateException(ApiModule.class.getCanonicalName() + " must be set");
      }
      return new AppComponentImpl(this);
    }

    /**
     * Stores the AppModule that build() requires; null is rejected with NullPointerException.
     */
    public AppComponentBuilder setNetworkModule(AppModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public AppComponentBuilder setApiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }
  }
}

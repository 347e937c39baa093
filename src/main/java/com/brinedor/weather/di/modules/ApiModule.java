/*
 * Builds the networking graph: three endpoint base URLs read from system properties, a base HTTP
 * client with an on-disk cache, a header-adding client derived from it, three Retrofit interfaces
 * and a repository wrapping them. Data flows from the base client to the api client and into each
 * Retrofit build, which also takes a JSON or XML converter and the Rx call adapter. Singleton
 * scope gives one instance per component, so all three interfaces share one api client and its
 * cache.
 */
package com.brinedor.weather.di.modules;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brinedor.weather.api.GeoLocationService;
import com.brinedor.weather.api.HeaderInterceptor;
import com.brinedor.weather.api.WeatherApi;
import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.apiv2.WeatherApiV2;

import dagger.Provides;

import java.io.File;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

@dagger.Module
public class ApiModule {
    /**
     * Cache limit in bytes: 50 × 1024 × 1024 = 52,428,800, i.e. 50 MiB.
     */
    private static final int cacheSize = 50 * 1024 * 1024;
    private final Context context;

    /**
     * Each URL is parsed once when the class loads, and a system property can replace the default.
     * HttpUrl.parse returns null for an unparseable string, which the provider factories reject
     * with a NullPointerException. Retrofit also rejects a base URL whose path does not end in a
     * slash, so any override must keep one.
     */
    public static final HttpUrl openWeatherUrl = HttpUrl.parse(System.getProperty("openweather.url", "http://api.openweathermap.org/"));
    public static final HttpUrl locationUrl = HttpUrl.parse(System.getProperty("mylnikov.url", "https://api.mylnikov.org/"));
    public static final HttpUrl acWeatherUrl = HttpUrl.parse(System.getProperty("accuweather.url", "http://accuwxturbo.accu-weather.com/widget/htc2/"));

    public ApiModule(Context context) {
        // Keeps the application context rather than the caller's, so the module never holds on to
        // an Activity or Service.
        this.context = context.getApplicationContext();
    }

    @Provides @Singleton @Named("open_weather_url")
    HttpUrl provideOpenWeatherUrl() {
        return openWeatherUrl;
    }

    @Provides @Singleton @Named("location_url")
    HttpUrl provideLocationUrl() {
        return locationUrl;
    }

    @Provides @Singleton @Named("ac_weather_url")
    HttpUrl provideAcWeatherUrl() {
        return acWeatherUrl;
    }

    @Provides @Singleton
    GsonConverterFactory provideGsonConverterFactory() {
        return GsonConverterFactory.create();
    }

    @Provides @Singleton
    SimpleXmlConverterFactory provideSimpleXmlConverterFactory() {
        return SimpleXmlConverterFactory.create();
    }

    @Provides @Singleton
    RxJavaCallAdapterFactory provideRxJavaCallAdapterFactory() {
        return RxJavaCallAdapterFactory.create();
    }

    @Provides @Singleton @Named("base_client")
    OkHttpClient provideBaseClient() {
        // Cached responses go under an http folder in the app's cache dir; each call creates a new
        // Cache over that same folder.
        File cacheDirectory = new File(context.getCacheDir(), "http");
        Cache cache = new Cache(cacheDirectory, cacheSize);

        return new OkHttpClient.Builder()
                .cache(cache)
                .build();
    }

    @Provides @Singleton
    Context provideContext() {
        return this.context;
    }

    @Provides @Singleton @Named("api_client")
    OkHttpClient provideApiClient(@Named("base_client") OkHttpClient okHttpClient,
        HeaderInterceptor headerInterceptor) {

        return newClientBuilder(okHttpClient, headerInterceptor).build();
    }

    /**
     * newBuilder copies the base client's settings, including its Cache, so both clients read and
     * write one cache while only the derived client adds the header interceptor.
     */
    @NonNull
    static OkHttpClient.Builder newClientBuilder(OkHttpClient okHttpClient,
        HeaderInterceptor headerInterceptor) {

        return okHttpClient.newBuilder()
            .addInterceptor(headerInterceptor);
    }

    /**
     * JSON endpoint: base from the open_weather_url binding, calls go through the header-adding
     * client and return Rx types via the adapter factory.
     */
    @Provides @Singleton
    WeatherApi provideWeatherApi(@Named("open_weather_url") HttpUrl url, @Named("api_client") OkHttpClient okHttpClient,
        GsonConverterFactory converterFactory,  RxJavaCallAdapterFactory adapterFactory) {

        return new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(url)
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(adapterFactory)
            .build()
            .create(WeatherApi.class);
    }

    /**
     * Same build steps as the method above, but with the ac_weather_url base and the XML
     * converter, so responses are parsed as XML.
     */
    @Provides @Singleton
    WeatherApiV2 provideWeatherApiV2(@Named("ac_weather_url") HttpUrl url, @Named("api_client") OkHttpClient okHttpClient,
        SimpleXmlConverterFactory converterFactory,  RxJavaCallAdapterFactory adapterFactory) {

        return new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(url)
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(adapterFactory)
            .build()
            .create(WeatherApiV2.class);
    }

    @Provides @Singleton
    GeoLocationService provideLocationApi(@Named("location_url") HttpUrl url, @Named("api_client") OkHttpClient okHttpClient,
                                          GsonConverterFactory converterFactory,  RxJavaCallAdapterFactory adapterFactory) {

        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(url)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(adapterFactory)
                .build()
                .create(GeoLocationService.class);
    }

    /**
     * Requesting the repository forces all three Retrofit builds, and both clients, to be resolved
     * first.
     */
    @Provides @Singleton
    WeatherRepository provideWeatherRepository(WeatherApi weatherApi, WeatherApiV2 weatherApiV2, GeoLocationService geoLocationService) {
        return new WeatherRepository(weatherApi, weatherApiV2, geoLocationService);
    }
}

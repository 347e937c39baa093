/*
 * Dagger singleton component contract for the application graph, built from AppModule and
 * ApiModule. It exposes the application, the named app Context, the weather repository and the
 * RxBus that child components depend on, plus inject methods for the base activity and fragment
 * types.
 */
package com.brinedor.weather.di.component;

import android.content.Context;

import com.brinedor.locker.LockerApplication;
import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.base.BaseActivity;
import com.brinedor.weather.base.BaseFragment;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.di.modules.ApiModule;
import com.brinedor.weather.di.modules.AppModule;

import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, ApiModule.class})
public interface AppComponent {

    LockerApplication getApplication();

    void injectBaseActivity(BaseActivity baseActivity);

    void injectBaseFragment(BaseFragment baseFragment);

    @Named("AppContext")
    Context getAppContext();

    WeatherRepository getWeatherApi();

    // Returns the same cached repository instance as getWeatherApi.
    WeatherRepository getWeatherRepository();

    RxBus getBaseCache();

}

/*
 * Dagger component contract for activities. It depends on AppComponent for app-wide bindings such
 * as the repository and RxBus, and on ActivityModule for the activity itself. It exposes the
 * BaseActivity and offers one inject method per activity class. Callers build an instance through
 * ActivityComponentImpl's builder, then call the inject method that matches the activity's type.
 */
package com.brinedor.weather.di.component;

import com.brinedor.locker.activity.WeatherActivity;
import com.brinedor.weather.base.BaseActivity;
import com.brinedor.weather.di.ActivityScope;
import com.brinedor.weather.di.modules.ActivityModule;
import com.brinedor.weather.view.acitivity.AlarmClockActivity;
import com.brinedor.weather.view.acitivity.AlarmEditActivity;
import com.brinedor.weather.view.acitivity.DailyDetailActivity;
import com.brinedor.weather.view.acitivity.EditLocationsActivity;
import com.brinedor.weather.view.acitivity.OtherSettingActivity;
import com.brinedor.weather.view.acitivity.WeatherDailyAcitivty;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class , modules = ActivityModule.class)
public interface ActivityComponent {

    /**
     * Returns the BaseActivity bound by ActivityModule; the implementation caches it, so each call
     * on one component yields the same object.
     */
    BaseActivity getBaseActivity();


    /**
     * Each inject method fills the injectable members of exactly the declared activity type from
     * this graph.
     */
    void injectWeatherActivity(WeatherActivity weatherActivity);

    void injectAlarmClockActivity(AlarmClockActivity alarmClockActivity);


    void injectAlarmEditActivity(AlarmEditActivity alarmEditActivity);

    void injectDailyDetailActivity(DailyDetailActivity dailyDetailActivity);


    void injectEditLocationsActivity(EditLocationsActivity editLocationsActivity);

    void injectOtherSettingActivity(OtherSettingActivity otherSettingActivity);

    void injectWeatherDailyActivity(WeatherDailyAcitivty weatherDailyAcitivty);

}

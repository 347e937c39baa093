/*
 * Declares the service-level injector: it merges ServiceModule's bindings with whatever
 * AppComponent exposes, under ServiceScope, and offers the bound Service and Context plus member
 * injection for five service classes. A service must build this component with its own
 * ServiceModule before calling its inject method.
 */
package com.brinedor.weather.di.component;

import android.app.Service;
import android.content.Context;

import com.brinedor.locker.service.LockerService;
import com.brinedor.weather.alarmclock.ringtone.playback.AlarmRingtoneService;
import com.brinedor.weather.appwidget.WeatherWidgetService;
import com.brinedor.weather.di.ServiceScope;
import com.brinedor.weather.di.modules.ServiceModule;
import com.brinedor.weather.notification.NotificationService;
import com.brinedor.weather.view.floatball.FloatWindowService;

@ServiceScope
@dagger.Component(
        modules = {ServiceModule.class},
        dependencies = {AppComponent.class}
)
public interface ServiceComponent {
    //expose service
    Service exposeService();
    // Resolved from ServiceModule, so this yields the service's Application, not the Service
    // itself.
    Context exposeContext();

    void injectLockerService(LockerService lockerService);
    void injectAlarmRingtoneService(AlarmRingtoneService alarmRingtoneService);
    void injectWeatherWidgetService(WeatherWidgetService weatherWidgetService);
    void injectNotificationService(NotificationService notificationService);
    void injectFloatWindowService(FloatWindowService floatWindowService);
}

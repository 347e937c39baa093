/*
 * Base service whose onCreate calls the subclass hook initializeService. It also builds a
 * service-scoped component from the application component and a module wrapping this service.
 * onStartCommand only returns the platform default.
 */
package com.brinedor.weather.base;

import android.app.Service;
import android.content.Intent;

import com.brinedor.locker.LockerApplication;
import com.brinedor.weather.di.component.AppComponent;
import com.brinedor.weather.di.component.ServiceComponent;
import com.brinedor.weather.di.component.ServiceComponentImpl;
import com.brinedor.weather.di.modules.ServiceModule;

public abstract class BaseService extends Service {

  @Override public void onCreate() {
    super.onCreate();
    // Runs after super.onCreate, so the service is attached to its context before subclass setup.
    initializeService();
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    return super.onStartCommand(intent, flags, startId);
  }

  protected abstract void initializeService();

  protected AppComponent getApplicationComponent() {
    return LockerApplication.getInstance().getAppComponent();
  }

  protected ServiceComponent getServiceComponent() {
   // Builds a new component on each call from getServiceModule, which subclasses may override.
   return ServiceComponentImpl.builder()
        .setAppComponent(getApplicationComponent())
        .setServiceModule(getServiceModule())
        .build();
  }

  protected ServiceModule getServiceModule() {
    return new ServiceModule(this);
  }
}

/*
 * Binds a service and, as its Context, the application that service belongs to.
 */
package com.brinedor.weather.di.modules;

import android.app.Service;
import android.content.Context;

import com.brinedor.weather.di.ServiceScope;

import dagger.Provides;

@dagger.Module
public class ServiceModule {
    private Service service;

    public ServiceModule(Service service) {
        this.service = service;
    }

    @ServiceScope
    @Provides
    Service provideService() {
        return service;
    }

    @ServiceScope
    @Provides
    Context provideContext() {
        // Returns the Application, not the service, so injected code gets a context that is not
        // bound to the service's lifecycle.
        return service.getApplication();
    }

}

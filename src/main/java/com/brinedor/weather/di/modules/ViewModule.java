/*
 * Binds the Context a view was built with for view-scoped injection; unlike ServiceModule, it
 * keeps that context as given rather than switching to the application.
 */
package com.brinedor.weather.di.modules;

import android.content.Context;

import com.brinedor.weather.di.ViewScope;

import dagger.Provides;

@dagger.Module
public class ViewModule {

    private Context context;

    public ViewModule(Context context) {
        this.context = context;
    }

    @ViewScope
    @Provides
    Context provideContext() {
        return context;
    }
}

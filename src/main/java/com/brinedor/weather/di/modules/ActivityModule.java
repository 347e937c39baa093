/*
 * Binds the one BaseActivity handed to the constructor for activity-scoped injection.
 */
package com.brinedor.weather.di.modules;

import com.brinedor.weather.base.BaseActivity;
import com.brinedor.weather.di.ActivityScope;

import dagger.Provides;

@dagger.Module
public class ActivityModule {

    private final BaseActivity activity;

    public ActivityModule(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the same stored instance on every call.
     */
    @ActivityScope
    @Provides
    BaseActivity provideBaseActivity() {
        return activity;
    }
}
